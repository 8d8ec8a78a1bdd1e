/*
 * Touching the comment input hides the emoji panel, shows the send button and sets inputTag. It
 * returns false, so the touch is not consumed and still reaches the input view.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class PostDetailCommentInputTouchListener implements OnTouchListener {
	final PostDetail target;

	PostDetailCommentInputTouchListener(PostDetail target) {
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
