package com.dorlavo.beiligong.view.huihua;

class ChatActivityClosure20 implements Runnable {
	final ChatActivity activity;

	ChatActivityClosure20(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
