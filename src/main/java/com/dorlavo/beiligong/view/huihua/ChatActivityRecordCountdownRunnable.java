/*
 * Starts the recording countdown when run by posting message 0, the countdown tick, to the chat
 * activity's handler.
 */
package com.dorlavo.beiligong.view.huihua;

class ChatActivityRecordCountdownRunnable implements Runnable {
	final ChatActivity activity;

	ChatActivityRecordCountdownRunnable(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
