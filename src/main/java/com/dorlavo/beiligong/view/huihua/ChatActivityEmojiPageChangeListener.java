/*
 * Keeps the emoji pager's indicator in step with the pager. Every page callback is logged. Only a
 * selection does more: it calls setBottom with the activity's imag and the new page index.
 */
package com.dorlavo.beiligong.view.huihua;

import android.util.Log;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class ChatActivityEmojiPageChangeListener implements OnPageChangeListener {
	final ChatActivity activity;

	ChatActivityEmojiPageChangeListener(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
		Log.d("k", "onPageScrollStateChanged - " + paramInt);
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
		Log.d("kk", "onPageScrolled - " + paramInt1);
	}

	@Override
	public void onPageSelected(int paramInt) {
		Log.d("kk", "onPageSelected - " + paramInt);
		// paramInt is the zero-based index of the page that became selected.
		activity.setBottom(activity.imag, paramInt);
	}
}
