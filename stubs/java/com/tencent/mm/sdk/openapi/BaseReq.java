// Stand-in for the WeChat SDK 2.x (com.tencent.mm.sdk.openapi, not served by any registry): base of requests sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
