package com.dorlavo.beiligong.view.me;

import android.view.View;

class MyPhotosGroupActivityClosure implements android.view.View.OnClickListener {

	MyPhotosGroupActivityClosure(MyPhotosGroupActivity myphotosgroup) {
		super();
		activity = myphotosgroup;
	}

	final MyPhotosGroupActivity activity;

	public void onClick(View view) {
		activity.addMyPhotosGroup();
	}
}
