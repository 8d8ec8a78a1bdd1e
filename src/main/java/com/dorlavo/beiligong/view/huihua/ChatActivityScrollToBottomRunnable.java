/*
 * When run, scrolls the chat list to its end by selecting position chatList.size() + 1, one past
 * the last message.
 */
package com.dorlavo.beiligong.view.huihua;

class ChatActivityScrollToBottomRunnable implements Runnable {
	final ChatActivity activity;

	ChatActivityScrollToBottomRunnable(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public void run() {
		activity.chatListView.setSelection(1 + activity.chatList.size());
	}
}
