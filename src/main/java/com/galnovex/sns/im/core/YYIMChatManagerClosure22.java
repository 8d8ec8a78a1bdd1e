package com.galnovex.sns.im.core;

class YYIMChatManagerClosure22 extends Thread {

    final YYIMChatManager manager;

    final String chatGroupId;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerClosure22(YYIMChatManager manager, String chatGroupId, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.chatGroupId = chatGroupId;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        YYIMProviderHandler.getInstance().getChatGroupProvider().joinChatGroups(chatGroupId, yyimCallBack);
    }
}
