package com.dorlavo.beiligong.view.huihua;

import android.view.MotionEvent;
import android.view.View;

class GroupChatActivityClosure5 implements View.OnTouchListener {

    final GroupChatActivity activity;

    GroupChatActivityClosure5(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.simle_lay.setVisibility(View.GONE);
        activity.camer_postion.setVisibility(View.GONE);
        activity.chatListView.postDelayed(new ScrollToBottomRunnable(
                GroupChatActivityClosure5.this), 50);

        return false;
    }
}
