/*
 * Handles the reply to the group screen's pinned-content request. A failure is only logged under
 * the activity's mTest tag. A success logs the body and hands this handler and the response to a
 * TopDataRunnable.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Handler;
import android.util.Log;

import com.dorlavo.beiligong.utils.LogUtils;

import unnamed.StringResponseHandler;

//刷新置顶内容
class QunDetailActivityTopDataResponseHandler extends StringResponseHandler {

    final QunDetailActivity activity;

    QunDetailActivityTopDataResponseHandler(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onFailure(int statusCode, String response) {
        Log.i(activity.mTest, "onFailure" + statusCode + "msg:" + response);
    }

    @Override
    public void onSuccess(final String response) {
        LogUtils.i("置顶回调>>>>>>>>>" + response);
        // The no-argument Handler binds to the Looper of the thread running onSuccess, so the
        // runnable runs later on that thread.
        Handler handler = new Handler();
        handler.post(new TopDataRunnable(this, response));

    }
}
