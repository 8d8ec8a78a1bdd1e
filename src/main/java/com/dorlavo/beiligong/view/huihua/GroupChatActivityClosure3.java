package com.dorlavo.beiligong.view.huihua;

class GroupChatActivityClosure3 implements Runnable {

    final GroupChatActivity activity;

    GroupChatActivityClosure3(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatListView.setSelection(activity.chatList.size() + 1);
    }
}
