/*
 * Sends activity.recentChatList to its handler as message 0, so the chat adapter updates on the
 * handler's thread.
 */
package com.dorlavo.beiligong.view.huihua;

class UpdateRunnable implements Runnable {
    final MessageActivity activity;

    UpdateRunnable(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 0: 刷新会话列表的消息
        activity.handler.obtainMessage(0, activity.recentChatList).sendToTarget();
    }
}
