package com.dorlavo.share.control.te;

import android.app.Activity;
import android.content.Context;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;
import com.dorlavo.share.util.HelpUtil;

/**
 * Shares to Tencent Weibo through its client app (package com.tencent.WBlog), which holds the user's session:
 * "logged in" means that client is installed.
 */
public class TeWeiboHelper {
	private static final String CLIENT = "com.tencent.WBlog";
	private final Context context;
	private final ShareCallBack back;

	public TeWeiboHelper(Context context, ShareCallBack back) {
		this.context = context;
		this.back = back;
	}

	public boolean isLogin() {
		return HelpUtil.isInstalled(context, CLIENT);
	}

	public void loginTeWeibo() {
		HelpUtil.callBack(back, isLogin(), ShareType.TECENTWEIBO, MegType.LOGIN);
	}

	/** Nothing is kept by this app, so there is nothing to clear. */
	public void cancleLogin(Context context) {
	}

	public void sendMessage_Text(Activity activity, String text) {
		sendMessage_Imag(activity, text, null);
	}

	public void sendMessage_Imag(Activity activity, String text, String filePath) {
		HelpUtil.callBack(back, HelpUtil.sendToApp(activity, CLIENT, text, filePath), ShareType.TECENTWEIBO, MegType.MES);
	}
}
