package com.dorlavo.beiligong.view.huihua;

class ChatActivityClosure6 implements Runnable {
	final ChatActivity activity;

	ChatActivityClosure6(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public void run() {
		activity.chatListView.setSelection(1 + activity.chatList.size());
	}
}
