// Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk.api.IWeiboAPI): reads the Weibo client's answer from the intent
// that brought the app back (extras _weibo_resp_errcode / _weibo_resp_errstr / _weibo_transaction, as the SDK does).
package com.sina.weibo.sdk.api;

import android.content.Intent;

public class IWeiboAPI {
	IWeiboAPI() {
	}

	public boolean responseListener(Intent intent, IWeiboHandler.Response response) {
		if (intent == null || !intent.hasExtra("_weibo_resp_errcode"))
			return false;
		BaseResponse r = new BaseResponse();
		r.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
		r.errMsg = intent.getStringExtra("_weibo_resp_errstr");
		r.transaction = intent.getStringExtra("_weibo_transaction");
		response.onResponse(r);
		return true;
	}
}
