/*
 * Follows paging of the group page's emoji pager. onPageSelected hands activity.imag and the
 * zero-based selected page to setBottom so the indicator follows the visible page. The
 * scroll-state and scrolled callbacks only log.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class QunDetailActivityEmojiPageChangeListener implements OnPageChangeListener {

    final QunDetailActivity activity;

    QunDetailActivityEmojiPageChangeListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("k", "onPageScrollStateChanged - " + state);
        // 手势滑动状态变化的回调

    }

    @Override
    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
        Log.d("kk", "onPageScrolled - " + page);
    }

    @Override
    public void onPageSelected(int page) {
        Log.d("kk", "onPageSelected - " + page);

        activity.setBottom(activity.imag, page);
    }
}
