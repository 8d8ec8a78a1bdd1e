package com.dorlavo.beiligong.view.huihua;

class GroupChatActivityClosure22 implements Runnable {

    final GroupChatActivity activity;

    GroupChatActivityClosure22(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
