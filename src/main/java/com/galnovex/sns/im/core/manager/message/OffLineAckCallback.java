/*
 * Receives the result of the offline ack request: failures are only logged and a success response
 * is ignored, so no retry follows.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.http.utils.callback.StringCallback;
import com.galnovex.sns.im.log.YYIMLogger;

class OffLineAckCallback extends StringCallback {

    final MessageHandler handler;

    OffLineAckCallback(MessageHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onError(Request request, Throwable t) {
        YYIMLogger.d(MessageHandler.TAG, t);
    }

    @Override
    public void onSuccess(String response) {

    }
}
