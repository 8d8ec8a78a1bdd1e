package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.view.View.OnClickListener;

class PostDetailClosure7 implements OnClickListener {
	final PostDetail target;
	private final DynamicBean bean;

	PostDetailClosure7(PostDetail target, DynamicBean bean) {
		this.target = target;
		this.bean = bean;
	}

	public void onClick(View v) {
		target.showDeleteDialog(bean);
	}
}
