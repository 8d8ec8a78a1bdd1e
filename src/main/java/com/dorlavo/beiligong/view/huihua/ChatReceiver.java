/*
 * Keeps a MessageActivity in step with IM broadcasts. Network actions set its isNetWorkAvaible
 * flag and show or hide its netWorkUnAvaible banner. Every other action reloads the recent-chat
 * list through updateChat, after first dropping a cached group icon when a member was inserted or
 * deleted.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galnovex.sns.im.util.CommonConstants;

class ChatReceiver extends BroadcastReceiver {
    final MessageActivity activity;

    ChatReceiver(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every filter the activity registers this receiver with names one action, so getAction is
        // compared directly.
        if (intent.getAction().equals(CommonConstants.NET_WORK_UNAVAILABLE)) {
            activity.isNetWorkAvaible = false;
            if (activity.netWorkUnAvaible != null) {
                activity.netWorkUnAvaible.setVisibility(View.VISIBLE);
            }
        } else if (intent.getAction().equals(CommonConstants.NET_WORK_AVAILABLE)) {
            activity.isNetWorkAvaible = true;
            if (activity.netWorkUnAvaible != null) {
                activity.netWorkUnAvaible.setVisibility(View.GONE);
            }
        } else {
            // For member changes the extra is read under the same key as the action, and names the
            // group whose cached icon is dropped.
            if (intent.getAction().equals("com.galnovex.sns.im.provider.Member.INSERT")) {
                activity.recentChatAdapter.removeMucIconCache(intent.getStringExtra("com.galnovex.sns.im.provider.Member.INSERT"));
            } else if (intent.getAction().equals("com.galnovex.sns.im.provider.Member.DEL")) {
                activity.recentChatAdapter.removeMucIconCache(intent.getStringExtra("com.galnovex.sns.im.provider.Member.DEL"));
            }
            // The recentChats, chatgroup, user and member actions all end in a full refresh.
            activity.updateChat();
        }
    }
}
