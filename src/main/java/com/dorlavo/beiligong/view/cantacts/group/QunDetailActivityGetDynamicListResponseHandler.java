/*
 * Handles the group-post list response by passing the raw response text to setDynamicAdapter.
 * Failures are left to StringResponseHandler's own handling.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;

import unnamed.StringResponseHandler;

class QunDetailActivityGetDynamicListResponseHandler extends StringResponseHandler {

    final QunDetailActivity activity;

    QunDetailActivityGetDynamicListResponseHandler(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.i("getDynamicList", response);
        activity.setDynamicAdapter(response);
    }
}
