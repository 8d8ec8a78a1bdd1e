// Stand-in for the WeChat SDK 2.x (com.tencent.mm.sdk.openapi): "share a message to a chat or to Moments" request.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}
}
