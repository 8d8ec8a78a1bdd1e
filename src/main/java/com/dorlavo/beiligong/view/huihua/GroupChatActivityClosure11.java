package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class GroupChatActivityClosure11 implements Runnable {

    final GroupChatActivity activity;

    GroupChatActivityClosure11(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.contentEditText, InputMethodManager.SHOW_FORCED);
    }
}
