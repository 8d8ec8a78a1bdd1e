/*
 * Shares text or an image to WeChat through the WeChat SDK, to a chat by default or to Moments
 * once setTimelineBl(true) is called. The constructor creates the API and registers Config.APP_ID;
 * each send builds a WXMediaMessage, wraps it in a SendMessageToWX request, and reports sendReq's
 * result to the ShareCallBack.
 */
package com.dorlavo.share.control.wechat;

import android.content.Context;

import com.dorlavo.share.config.Config;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;
import com.dorlavo.share.util.HelpUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * Shares text or an image to WeChat (a chat, or Moments after setTimelineBl(true)) through the WeChat SDK.
 */
public class WeChatHelper {
	private final ShareCallBack back;
	private final IWXAPI api;
	/**
	 * Read at each send, so it applies to every later message until changed.
	 */
	private boolean timeline;

	public WeChatHelper(Context context, ShareCallBack back) {
		this.back = back;
		api = WXAPIFactory.createWXAPI(context, Config.APP_ID, true);
		api.registerApp(Config.APP_ID);
	}

	public void setTimelineBl(boolean timeline) {
		this.timeline = timeline;
	}

	public boolean isSupportWx() {
		return api.isWXAppInstalled();
	}

	/** WeChat needs no sign-in of its own: "login" registers the app with the WeChat client. */
	public void loginWeChat() {
		HelpUtil.callBack(back, api.registerApp(Config.APP_ID), ShareType.WECHAT, MegType.LOGIN);
	}

	public void send_Text_Message(String text) {
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
		// Text messages also carry the text as description.
		msg.description = text;
		send(msg);
	}

	public void send_Imag_Message(String text, String filePath) {
		WXImageObject image = new WXImageObject();
		image.imagePath = filePath;
		WXMediaMessage msg = new WXMediaMessage(image);
		msg.description = text;
		send(msg);
	}

	private void send(WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the current time in milliseconds, so two sends in the same
		// millisecond share an id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// The outcome reported is sendReq's own return value.
		HelpUtil.callBack(back, api.sendReq(req), ShareType.WECHAT, MegType.MES);
	}
}
