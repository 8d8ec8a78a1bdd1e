/*
 * Joins a chat group on a background thread. The provider receives the callback itself, so success
 * and error reporting happen there.
 */
package com.galnovex.sns.im.core;

class YYIMChatManagerJoinChatGroupThread extends Thread {

    final YYIMChatManager manager;

    final String chatGroupId;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerJoinChatGroupThread(YYIMChatManager manager, String chatGroupId, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.chatGroupId = chatGroupId;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        YYIMProviderHandler.getInstance().getChatGroupProvider().joinChatGroups(chatGroupId, yyimCallBack);
    }
}
