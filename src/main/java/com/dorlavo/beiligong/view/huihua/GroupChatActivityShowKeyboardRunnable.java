/*
 * When run, shows the soft keyboard for the group chat input with SHOW_FORCED. With that flag it
 * stays open until it is explicitly hidden.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class GroupChatActivityShowKeyboardRunnable implements Runnable {

    final GroupChatActivity activity;

    GroupChatActivityShowKeyboardRunnable(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.contentEditText, InputMethodManager.SHOW_FORCED);
    }
}
