/*
 * Opens the keyboard for the post page's comment field and focuses that field. toggleSoftInput
 * shows the input method when it is hidden and hides it when shown. Here showFlags is 0 and
 * HIDE_NOT_ALWAYS is the hide flag.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.inputmethod.InputMethodManager;

class PostDetailShowKeyboardRunnable implements Runnable {
	final PostDetail postDetail;

	PostDetailShowKeyboardRunnable(PostDetail postDetail) {
		this.postDetail = postDetail;
	}

	public void run() {
		InputMethodManager inputManager = (InputMethodManager) postDetail.getSystemService("input_method");
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		postDetail.contentEditText.setFocusable(true);
		postDetail.contentEditText.requestFocus();
	}
}
