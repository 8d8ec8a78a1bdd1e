package com.galnovex.sns.im.core;

class YYIMChatManagerClosure17 extends Thread {

    final YYIMChatManager manager;

    YYIMChatManagerClosure17(YYIMChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        super.run();
        YYIMProviderHandler.getInstance().getChatGroupProvider().getChatGroups();
    }
}
