/*
 * Turns the HTTP answer of a conference request into a YYIMCallBack result. A JSON body whose
 * result field is 0 yields the sessionId, and anything else reports 6001.
 */
package com.galnovex.sns.im.core;

import android.text.TextUtils;

import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.http.utils.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class YYIMChatManagerConferenceResponseCallback extends StringCallback {
    final YYIMChatManager chatManager;
    final YYIMCallBack yyimCallBack;

    YYIMChatManagerConferenceResponseCallback(YYIMChatManager chatManager, YYIMCallBack yyimCallBack) {
        this.chatManager = chatManager;
        this.yyimCallBack = yyimCallBack;
    }

    public void onError(Request request, Throwable e) {
        if (this.yyimCallBack != null) {
            // A null or empty exception message falls back to the fixed text.
            this.yyimCallBack.onError(6001, TextUtils.isEmpty(e.getMessage()) ? "发起会议失败" : e.getMessage());
        }
    }

    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt yields 0 when the result field is missing, so a body such as
            // {"sessionId":"s1"} counts as success with session s1.
            int resultCode = jsonObject.optInt("result");
            String sessionId = jsonObject.optString("sessionId");
            if (resultCode == 0) {
                if (this.yyimCallBack != null) {
                    this.yyimCallBack.onSuccess(sessionId);
                }
            } else if (this.yyimCallBack != null) {
                // A non-zero result and an unparsable body both report the raw body as the
                // message.
                this.yyimCallBack.onError(6001, result);
            }
        } catch (JSONException e) {
            if (this.yyimCallBack != null) {
                this.yyimCallBack.onError(6001, result);
            }
        }
    }
}
