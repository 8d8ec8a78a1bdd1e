/*
 * Touching the group page's list closes the comment bar and emoji panel and hides the keyboard. It
 * returns false, so the list still handles the touch.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class QunDetailActivityListTouchHideInputListener implements View.OnTouchListener {

    final QunDetailActivity activity;

    QunDetailActivityListTouchHideInputListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.rl_bottom.setVisibility(View.GONE);
        activity.simle_lay.setVisibility(View.GONE);
        try {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null when no view has focus. The resulting exception is
            // caught and printed, so the panels stay hidden either way.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
