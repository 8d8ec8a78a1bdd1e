/*
 * Removes one member from a chat group on a background thread through the group-member provider,
 * and reports the boolean outcome to the optional callback.
 */
package com.galnovex.sns.im.core;

class YYIMChatManagerDeleteGroupMemberThread extends Thread {

    final YYIMChatManager manager;

    final String chatGroupId;

    final String memberId;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerDeleteGroupMemberThread(YYIMChatManager manager, String chatGroupId, String memberId, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.chatGroupId = chatGroupId;
        this.memberId = memberId;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        // A false return from the provider is the only failure case here, and it is mapped to code
        // 5007.
        if (YYIMProviderHandler.getInstance().getChatGroupMemberProvider().deleteGroupMember(chatGroupId, memberId)) {
            if (yyimCallBack != null) {
                yyimCallBack.onSuccess(null);
            }
        } else {
            if (yyimCallBack != null) {
                yyimCallBack.onError(5007, "移除成员失败");
            }
        }
    }
}
