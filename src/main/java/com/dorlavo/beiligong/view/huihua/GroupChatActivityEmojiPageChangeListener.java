/*
 * Listens to the group chat emoji pager. Scroll events are only logged, and a selected page index
 * is passed with activity.imag to setBottom.
 */
package com.dorlavo.beiligong.view.huihua;

import android.util.Log;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class GroupChatActivityEmojiPageChangeListener implements OnPageChangeListener {

    final GroupChatActivity activity;

    GroupChatActivityEmojiPageChangeListener(GroupChatActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        Log.d("k", "onPageScrollStateChanged - " + arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        Log.d("kk", "onPageScrolled - " + arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
        Log.d("kk", "onPageSelected - " + arg0);
        // arg0 is the index of the newly selected page.
        activity.setBottom(activity.imag, arg0);

    }

}
