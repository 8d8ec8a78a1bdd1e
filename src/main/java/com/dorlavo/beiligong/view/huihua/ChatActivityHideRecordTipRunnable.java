/*
 * Hides the recording tip image and resets it to the message_yy_anniu_2 drawable, so it shows that
 * image the next time it is made visible.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;

import com.dorlavo.beiligong.R;

class ChatActivityHideRecordTipRunnable implements Runnable {
	final ChatActivity activity;

	ChatActivityHideRecordTipRunnable(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public void run() {
		activity.record_tipIv.setVisibility(View.GONE);
		activity.record_tipIv.setImageResource(R.drawable.message_yy_anniu_2);
	}
}
