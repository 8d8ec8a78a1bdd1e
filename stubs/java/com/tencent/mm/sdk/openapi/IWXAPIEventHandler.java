// Stand-in for the WeChat SDK 2.x (com.tencent.mm.sdk.openapi): receives what WeChat sends back through IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
