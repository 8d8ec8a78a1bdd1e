package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;

import unnamed.StringResponseHandler;

class QunDetailActivityClosure8 extends StringResponseHandler {

    final QunDetailActivity activity;

    QunDetailActivityClosure8(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.i("getDynamicList", response);
        activity.setDynamicAdapter(response);
    }
}
