/*
 * Refreshes the open chat when a broadcast arrives by calling the activity's onStart directly.
 * This reruns whatever onStart loads, without an actual lifecycle change.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtil;

class ChatActivityNewMessageReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	ChatActivityNewMessageReceiver(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		LogUtil.debugWithTag("MessageActivity", "MessageFreshUI");
		activity.onStart();
	}
}
