/*
 * When run, scrolls the group chat list to its end by selecting position chatList.size() + 1, one
 * past the last message.
 */
package com.dorlavo.beiligong.view.huihua;

class GroupChatActivityScrollAfterSendRunnable implements Runnable {

    final GroupChatActivity activity;

    GroupChatActivityScrollAfterSendRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatListView.setSelection(activity.chatList.size() + 1);
    }
}
