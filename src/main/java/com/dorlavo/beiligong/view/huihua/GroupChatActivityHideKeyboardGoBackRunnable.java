/*
 * Hides the soft keyboard for the group chat input and then leaves the page with
 * PageNavigator.goBack. The hide runs first so the keyboard is dismissed while the input's window
 * token is still valid.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.inputmethod.InputMethodManager;

import unnamed.PageNavigator;

// 隐藏键盘
class GroupChatActivityHideKeyboardGoBackRunnable implements Runnable {

    final GroupChatActivity activity;

    private final InputMethodManager inputMethodManager;

    GroupChatActivityHideKeyboardGoBackRunnable(GroupChatActivity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
        inputMethodManager
                .hideSoftInputFromWindow(
                        activity.contentEditText.getWindowToken(),
                        0);//强制隐藏键盘
        PageNavigator.goBack();
    }
}
