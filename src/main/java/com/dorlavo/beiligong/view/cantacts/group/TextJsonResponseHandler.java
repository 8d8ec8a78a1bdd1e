package com.dorlavo.beiligong.view.cantacts.group;

import org.json.JSONObject;

import unnamed.JsonHttpResponseHandler;

/** JSON answer handler whose failures arrive as onFailure(error, null). */
public class TextJsonResponseHandler extends JsonHttpResponseHandler {
	@Override
	public void onFailure(int errorNo, String strMsg) {
		onFailure(new Exception(errorNo + ": " + strMsg), null);
	}

	public void onFailure(Throwable error, JSONObject jsonObject) {
	}
}
