/*
 * Answers any broadcast it receives by logging a tag and calling freshList on the group chat
 * activity. The intent's contents are not read.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtil;

class GroupChatActivityNewMessageReceiver extends BroadcastReceiver {

    final GroupChatActivity activity;

    GroupChatActivityNewMessageReceiver(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.errorWithTag("MessageActivity", "MessageFreshUI");

        activity.freshList();
    }
}
