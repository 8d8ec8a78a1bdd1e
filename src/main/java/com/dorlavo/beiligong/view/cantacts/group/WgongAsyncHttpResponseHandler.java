package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Handler;

import org.json.JSONObject;

import unnamed.JsonHttpResponseHandler;

/**
 * JSON answer handler of AddActivityActivity's requests: the answer goes to onSuccess(status, json);
 * a failure sends message 0 to the screen's handler (which takes the progress dialog away).
 */
public class WgongAsyncHttpResponseHandler extends JsonHttpResponseHandler {
	private final Handler handler;

	public WgongAsyncHttpResponseHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(JSONObject response) {
		onSuccess(200, response);
	}

	public void onSuccess(int statusCode, JSONObject data) {
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		handler.sendEmptyMessage(0);
	}
}
