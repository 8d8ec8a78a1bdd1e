package com.dorlavo.beiligong.view.huihua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger2;

class GroupChatActivityClosure7 extends BroadcastReceiver {

    final GroupChatActivity activity;

    GroupChatActivityClosure7(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger2.errorWithTag("MessageActivity", "MessageFreshUI");

        activity.freshList();
    }
}
