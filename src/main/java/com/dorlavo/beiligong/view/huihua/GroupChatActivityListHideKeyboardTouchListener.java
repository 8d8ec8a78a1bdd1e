/*
 * When the message list is touched, hides the keyboard, closes the smiley and camera panels, puts
 * the smiley button back to its eation4 image, and sets camer_tag and isShowComplete to true.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorlavo.beiligong.R;

//点击呢面其他区域，隐藏键盘
class GroupChatActivityListHideKeyboardTouchListener implements View.OnTouchListener {

    final GroupChatActivity activity;

    GroupChatActivityListHideKeyboardTouchListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN, so a single gesture resets the panels once rather than on
        // every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            activity.simle_lay.setVisibility(View.GONE);
            activity.camer_postion.setVisibility(View.GONE);
            activity.simile.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.eation4));
            activity.camer_tag = true;
            activity.isShowComplete = true;
        }
        // Returning false lets the list still scroll and handle item clicks.
        return false;
    }
}
