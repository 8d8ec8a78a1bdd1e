package com.dorlavo.beiligong.view.cantacts.group;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class PostDetailClosure14 implements OnTouchListener {
	final PostDetail target;

	PostDetailClosure14(PostDetail target) {
		this.target = target;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		target.simle_lay.setVisibility(View.GONE);
		target.btn_send.setVisibility(View.VISIBLE);
		target.inputTag = true;
		return false;
	}

}
