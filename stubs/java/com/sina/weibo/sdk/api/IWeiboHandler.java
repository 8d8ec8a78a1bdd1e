// Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk.api.IWeiboHandler): callbacks for what the Weibo client sends back.
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
