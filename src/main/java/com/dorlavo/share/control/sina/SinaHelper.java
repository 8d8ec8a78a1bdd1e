/*
 * Signs in to Sina Weibo through the Weibo client's SSO screen and shares by handing text or an
 * image to that client. Login starts the SSO activity for a result; the hosting activity must
 * forward its result to onActivityResult, which stores the token and expiry in private preferences
 * that isLogin reads. Each outcome goes to the ShareCallBack through HelpUtil.callBack.
 */
package com.dorlavo.share.control.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorlavo.share.config.Config;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;
import com.dorlavo.share.util.HelpUtil;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.WeiboSDK;

/**
 * Sina Weibo: sign-in by the Weibo client's SSO screen (the token is kept in the "sina_weibo" preferences), sharing by
 * handing the content to the Weibo client; its answer comes back through getWeiboAPI().responseListener.
 */
public class SinaHelper {
	private static final String CLIENT = "com.sina.weibo";
	/**
	 * Request code that onActivityResult checks to pick out the SSO screen's answer.
	 */
	private static final int SSO_REQUEST = 32973;
	private final Context context;
	private final ShareCallBack back;
	private final IWeiboAPI weiboAPI;

	public SinaHelper(Context context, ShareCallBack back) {
		this.context = context;
		this.back = back;
		weiboAPI = WeiboSDK.createWeiboAPI(context, Config.CONSUMER_KEY);
	}

	public IWeiboAPI getWeiboAPI() {
		return weiboAPI;
	}

	private SharedPreferences token() {
		return context.getSharedPreferences("sina_weibo", Context.MODE_PRIVATE);
	}

	public boolean isLogin() {
		// Logged in only with a stored token whose expiry, in epoch milliseconds, is still ahead;
		// a missing expiry reads as 0 and so counts as expired.
		return token().getString("access_token", null) != null
				&& token().getLong("expires_at", 0) > System.currentTimeMillis();
	}

	public void Login() {
		// startActivityForResult needs an Activity and SSO needs the client; if either is missing,
		// a LOGIN failure is reported at once.
		if (!(context instanceof Activity) || !HelpUtil.isInstalled(context, CLIENT)) {
			HelpUtil.callBack(back, false, ShareType.SINAWEIBO, MegType.LOGIN);
			return;
		}
		((Activity) context).startActivityForResult(new Intent().setClassName(CLIENT, CLIENT + ".SSOActivity")
				.putExtra("appKey", Config.CONSUMER_KEY).putExtra("redirectUri", Config.REDIRECT_URL)
				.putExtra("packagename", context.getPackageName()), SSO_REQUEST);
	}

	/** The SSO screen's answer, forwarded by the activity that started Login(). */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != SSO_REQUEST)
			return;
		// A token counts only with RESULT_OK, data present and no error extra; a cancel or an
		// error leaves accessToken null and reports failure.
		String accessToken = resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("error") == null
				? data.getStringExtra("access_token") : null;
		if (accessToken != null) {
			String expiresIn = data.getStringExtra("expires_in");
			// expires_in is in seconds: "3600" stores now + 3,600,000 ms, and no value stores
			// Long.MAX_VALUE, which never expires.
			token().edit().putString("access_token", accessToken).putLong("expires_at", expiresIn == null
					? Long.MAX_VALUE : System.currentTimeMillis() + 1000L * Long.parseLong(expiresIn)).commit();
		}
		HelpUtil.callBack(back, accessToken != null, ShareType.SINAWEIBO, MegType.LOGIN);
	}

	public void cancleLogin(Context context) {
		// Clearing the whole preferences file drops token and expiry, so isLogin turns false.
		token().edit().clear().commit();
	}

	public void Send_Text_Message(String text) {
		send_Imag_Message(text, null);
	}

	public void send_Imag_Message(String text, String filePath) {
		// Success means only that the client was installed and started, not that a post was made.
		HelpUtil.callBack(back, HelpUtil.sendToApp(context, CLIENT, text, filePath), ShareType.SINAWEIBO, MegType.MES);
	}

	public void send_Imag_Url_Message(String text, String picUrl) {
		// The picture is sent as text: its URL is appended after one space.
		send_Imag_Message(text + " " + picUrl, null);
	}
}
