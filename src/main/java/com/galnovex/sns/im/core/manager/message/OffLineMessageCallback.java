/*
 * Hands a successful offline-message response to an OffLineMessageParser thread, so decoding and
 * storing happen off the callback; errors are only logged.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.http.utils.callback.StringCallback;
import com.galnovex.sns.im.log.YYIMLogger;

class OffLineMessageCallback extends StringCallback {

    final MessageHandler handler;

    /**
     * Token of the request, reused by the ack after the last page.
     */
    final String token;

    OffLineMessageCallback(MessageHandler handler, String token) {
        super();
        this.handler = handler;
        this.token = token;
    }

    @Override
    public void onError(Request request, Throwable t) {
        YYIMLogger.d(MessageHandler.TAG, t);
    }

    @Override
    public void onSuccess(String responseJson) {
        new OffLineMessageParser(this, responseJson).start();
    }
}
