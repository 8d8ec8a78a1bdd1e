/*
 * Touching the group page's comment input hides the emoji panel, shows the send button and sets
 * inputTag. It returns false, so the input view still receives the touch, as in the post page's
 * version.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.MotionEvent;
import android.view.View;

class QunDetailActivityCommentInputTouchListener implements View.OnTouchListener {

    final QunDetailActivity activity;

    QunDetailActivityCommentInputTouchListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.simle_lay.setVisibility(View.GONE);
        activity.btn_send.setVisibility(View.VISIBLE);
        activity.inputTag = true;
        return false;
    }
}
