/*
 * Resets the chat input area when the message list is touched. It hides the soft keyboard if a
 * view has focus, closes the emoji and camera panels and restores the emoji button's drawable. It
 * also sets camer_tag and isShowComplete to true.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorlavo.beiligong.R;

class ChatActivityListHideKeyboardTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ChatActivityListHideKeyboardTouchListener(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token to pass, so the keyboard step is
		// skipped.
		if (focus != null) {
			((InputMethodManager) activity
					.getSystemService("input_method")).hideSoftInputFromWindow(
					focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.simle_lay.setVisibility(View.GONE);
		activity.camer_postion.setVisibility(View.GONE);
		activity.simile.setBackgroundDrawable(activity
				.getResources().getDrawable(R.drawable.message_bq_anniu_1));
		activity.camer_tag = true;
		activity.isShowComplete = true;
		// Returning false lets the list keep handling the touch, so scrolling still works.
		return false;
	}
}
