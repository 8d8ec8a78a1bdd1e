package com.galnovex.sns.im.core;

import com.galnovex.sns.im.core.manager.message.MessageHandler;

class YYIMChatManagerClosure20 extends Thread {

    final YYIMChatManager manager;

    YYIMChatManagerClosure20(YYIMChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        YYIMProviderHandler.getInstance()
                .getUserProvider()
                .loadUser(YYIMSessionManager.getInstance().getUserId());
        manager.loadPubAccouts();
        manager.loadPubCloudFile("root");
        YYIMProviderHandler.getInstance().getChatGroupProvider().getChatGroups();
        MessageHandler.getInstance().loadOffLineMessage(0);
    }
}
