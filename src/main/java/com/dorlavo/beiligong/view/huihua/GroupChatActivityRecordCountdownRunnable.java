/*
 * Starts the group recording countdown when run by posting message 0, the countdown tick, to the
 * group chat activity's handler.
 */
package com.dorlavo.beiligong.view.huihua;

class GroupChatActivityRecordCountdownRunnable implements Runnable {

    final GroupChatActivity activity;

    GroupChatActivityRecordCountdownRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
