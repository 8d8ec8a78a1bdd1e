/*
 * Invites users to a chat group on a background thread through the manager's invitationUser, and
 * reports the outcome to the optional callback.
 */
package com.galnovex.sns.im.core;

import java.util.List;

class YYIMChatManagerInviteUsersToChatGroupThread extends Thread {

    final YYIMChatManager manager;

    final String chatGroupId;

    final List userIds;

    final String inviteMsgStr;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerInviteUsersToChatGroupThread(YYIMChatManager manager, String chatGroupId, List userIds, String inviteMsgStr, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.chatGroupId = chatGroupId;
        this.userIds = userIds;
        this.inviteMsgStr = inviteMsgStr;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        if (manager.invitationUser(chatGroupId, userIds, inviteMsgStr)) {
            if (yyimCallBack != null) {
                yyimCallBack.onSuccess(null);
            }
        } else {
            if (yyimCallBack != null) {
                // Any false result is reported as 4001 with the same fixed message, whatever
                // caused it.
                yyimCallBack.onError(4001, "未连接");
            }
        }
    }
}
