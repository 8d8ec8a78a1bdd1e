/*
 * Runs the chat manager's syncCloudFile for one attachment on a background thread, passing its
 * arguments through unchanged.
 */
package com.galnovex.sns.im.core;

class YYIMChatManagerSyncCloudFileThread extends Thread {
    final YYIMChatManager chatManager;
    final String attachId;
    final String localPath;
    final String owner;
    final String parentDirId;
    final YYIMCallBack yyimCallBack;

    /**
     * The constructor takes localPath after parentDirId, matching the order syncCloudFile expects
     * rather than the order in which the fields are declared.
     */
    YYIMChatManagerSyncCloudFileThread(YYIMChatManager chatManager, String attachId, String owner, String parentDirId, String localPath, YYIMCallBack yyimCallBack) {
        this.chatManager = chatManager;
        this.attachId = attachId;
        this.owner = owner;
        this.parentDirId = parentDirId;
        this.localPath = localPath;
        this.yyimCallBack = yyimCallBack;
    }

    public void run() {
        this.chatManager.syncCloudFile(this.attachId, this.owner, this.parentDirId, this.localPath, this.yyimCallBack);
    }
}
