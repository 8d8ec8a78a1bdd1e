/*
 * Hands a cloud-file upload to the chat manager's send manager as a queued task from a background
 * thread, and reports an error when the queue does not accept it.
 */
package com.galnovex.sns.im.core;

class YYIMChatManagerQueueCloudFileUploadThread extends Thread {
    final YYIMChatManager chatManager;
    final String localPath;
    final String owner;
    final String parentDirId;
    final YYIMCallBack yyimCallBack;

    YYIMChatManagerQueueCloudFileUploadThread(YYIMChatManager chatManager, String localPath, String owner, String parentDirId, YYIMCallBack yyimCallBack) {
        this.chatManager = chatManager;
        this.localPath = localPath;
        this.owner = owner;
        this.parentDirId = parentDirId;
        this.yyimCallBack = yyimCallBack;
    }

    public void run() {
        boolean flag = this.chatManager.getMessageSendManage().addRunnable(new YYIMChatManager.sendCloudFileThread(this.chatManager, this.localPath, this.owner, this.parentDirId, this.yyimCallBack));
        // When addRunnable returns false the task was not queued, so no upload happens and the
        // callback, if any, gets 8008.
        if (!flag && this.yyimCallBack != null) {
            this.yyimCallBack.onError(8008, "上传达到最大限制");
        }
    }
}
