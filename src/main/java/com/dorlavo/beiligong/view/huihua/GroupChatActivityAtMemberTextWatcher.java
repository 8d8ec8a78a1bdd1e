/*
 * Watches the group chat input for the case where "@" is typed into an empty box. It then opens
 * member selection with the current user banned, records the page change and hides the keyboard.
 * Each change stores the new text in activity.lastEditText, so the next call compares against the
 * previous text.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

class GroupChatActivityAtMemberTextWatcher implements TextWatcher {

    final GroupChatActivity activity;

    GroupChatActivityAtMemberTextWatcher(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();

        // Fires only when the previous text was null or empty and the whole text is now exactly
        // "@". Typing "hi @" does not fire, and neither does pasting "@x".
        if ((activity.lastEditText == null || "".equals(activity.lastEditText))
                && text.equals("@")) {
            // to select person who need to @
            PageParams params = PageRouter
                    .paramsFor(PageDataKey.qunMemberSelect);
            // Lists the current user as not selectable, so a user cannot @ themselves.
            List<String> banSelectIds_list = new ArrayList<String>();
            banSelectIds_list.add(LocalBusiness.getUserId());
            params.put("banSelectIds_list", banSelectIds_list);
            params.put("type", activity.type);
            params.put("groupId", GroupChatActivity.groupId);
            Intent intent = new Intent(activity, QunMemberSelectActivity.class);
            // Request code 3 identifies this selection when its result returns to the activity.
            activity.startActivityForResult(intent, 3);
            PageNavigator.enterPage(PageDataKey.qunMemberSelect);

            // hide keyboard
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null when no view has focus, and this call would then throw.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Runs on every change, including the "@" case, so the next call compares against this
        // text.
        activity.lastEditText = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
