// Stand-in for the Sina Weibo SDK 2.x (com.sina.weibo.sdk.api, not served by any registry): the Weibo client's answer to a share.
package com.sina.weibo.sdk.api;

public class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;
}
