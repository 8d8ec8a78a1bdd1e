/*
 * Hides the recording level image and resets it to record_animate_1, so the next recording starts
 * from the lowest level frame.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;

import com.dorlavo.beiligong.R;

class GroupChatActivityHideRecordTipRunnable implements Runnable {

    final GroupChatActivity activity;

    GroupChatActivityHideRecordTipRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.record_tipIv.setVisibility(View.GONE);
        activity.record_tipIv.setImageResource(R.drawable.record_animate_1);
    }
}
