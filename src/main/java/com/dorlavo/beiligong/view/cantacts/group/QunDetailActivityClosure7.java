package com.dorlavo.beiligong.view.cantacts.group;

import android.view.MotionEvent;
import android.view.View;

class QunDetailActivityClosure7 implements View.OnTouchListener {

    final QunDetailActivity activity;

    QunDetailActivityClosure7(QunDetailActivity qunDetailActivity) {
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
