/*
 * Asks the chat group provider for the group list on a background thread; nothing is returned to
 * the caller.
 */
package com.galnovex.sns.im.core;

class YYIMChatManagerGetChatGroupsThread extends Thread {

    final YYIMChatManager manager;

    YYIMChatManagerGetChatGroupsThread(YYIMChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        super.run();
        YYIMProviderHandler.getInstance().getChatGroupProvider().getChatGroups();
    }
}
