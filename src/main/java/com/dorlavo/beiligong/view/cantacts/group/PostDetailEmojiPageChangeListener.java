/*
 * Follows paging of the emoji pager. onPageSelected passes target.imag and the zero-based selected
 * page to setBottom so the bottom indicator matches the page. The other two callbacks only log.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PostDetailEmojiPageChangeListener implements OnPageChangeListener {
	final PostDetail target;

	PostDetailEmojiPageChangeListener(PostDetail target) {
		this.target = target;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.d("k", "onPageScrollStateChanged - "+arg0);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.d("kk", "onPageScrolled - "+ arg0);
	}

	@Override
	public void onPageSelected(int arg0) {
		Log.d("kk", "onPageSelected - "+ arg0);
		target.setBottom(target.imag, arg0);

	}


}
