// Stand-in for the WeChat SDK 2.x (com.tencent.mm.sdk.openapi): base of the answers WeChat hands back to the app.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;
}
