/*
 * When the message input is touched, this closes the emoji and camera panels and scrolls the chat
 * list to its end.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.MotionEvent;
import android.view.View;

class ChatActivityEditTextHidePanelsTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ChatActivityEditTextHidePanelsTouchListener(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}
	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		activity.simle_lay.setVisibility(View.GONE);
		activity.camer_postion.setVisibility(View.GONE);
		if (activity.chatList != null)
			activity.chatListView.postDelayed(new Runnable() {
				@Override
				public void run() {
				  activity.chatListView.setSelection(activity.chatList.size());
				}
			}, 10L);
		// Returning false lets the input still handle the touch itself, such as placing the
		// cursor.
		return false;
	}
}
