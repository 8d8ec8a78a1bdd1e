// Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk.api.WeiboSDK): creates the app's Weibo API handle.
package com.sina.weibo.sdk.api;

import android.content.Context;

public final class WeiboSDK {
	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI();
	}
}
