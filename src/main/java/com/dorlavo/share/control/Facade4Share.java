/*
 * A lazily created singleton that sends text or images to one of three platforms and handles login
 * state, keeping one cached helper per platform. Sends run on a new thread for each call. The Sina
 * and Tencent helpers are rebuilt on most calls with the given context and callback, while the
 * WeChat helper is built once and reused. The getters return whichever helper was stored last.
 */
package com.dorlavo.share.control;

import android.app.Activity;
import android.content.Context;

import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.sina.SinaHelper;
import com.dorlavo.share.control.te.TeWeiboHelper;
import com.dorlavo.share.control.wechat.WeChatHelper;

public class Facade4Share {
	/**
	 * Created on the first getInstance call; every later call returns this same object.
	 */
	private static Facade4Share isendSendUtil;

	SinaHelper iSinahelper;
	WeChatHelper iWeChatHelper;
	TeWeiboHelper iteTeWeiboHelper;

	private Facade4Share() {
	};

	public static Facade4Share getInstance() {

		if (isendSendUtil == null) {
			isendSendUtil = new Facade4Share();
		}
		return isendSendUtil;
	}

	/*
	 * filePath如果为空,分享文字的话,如果filePath不为空,分享图片
	 */
	public void SendMethed(final Activity activity, final String text,
			final String filePath, final ShareType type, final ShareCallBack back) {
		// Any non-null filePath, even an empty one, selects the image path; only null selects
		// text.
		if (filePath != null) {
			Send_Imag_Mess(activity, text, filePath, type, back);
		} else if (filePath == null) {
			Send_Text_Mess(activity, text, type, back);
		}

	}

	/*
	 * 发送分享图片的文字消息
	 */
	public void Send_Imag_Mess(final Activity activity, final String text,
			final String filePath, final ShareType type, final ShareCallBack back) {

		// Each call starts its own thread, so the helper runs off the caller's thread and the
		// helper fields are assigned from that thread.
		new Thread() {
			public void run() {
				if (type == ShareType.SINAWEIBO) {
					iSinahelper = new SinaHelper(activity, back);
					iSinahelper.send_Imag_Message(text, filePath);
				} else if (type == ShareType.WECHAT) {
					// Once a WeChat helper exists, the activity and callback from later calls are
					// not used for it.
					if (iWeChatHelper == null) {
						iWeChatHelper = new WeChatHelper(activity, back);
					}
					iWeChatHelper.send_Imag_Message(text, filePath);
				} else if (type == ShareType.TECENTWEIBO) {
					iteTeWeiboHelper = new TeWeiboHelper(activity, back);
					iteTeWeiboHelper.sendMessage_Imag(activity, text, filePath);
				}
			};
		}.start();

	};

	/**
	 * 发布分享图片分文字消息的url消息
	 */
	public void Send_Imag_Url_Mess(Context context, 
			final String text, final String picUrl,
			final ShareCallBack iShareCallBack) {
		// Unlike the other Sina paths, this reuses an existing Sina helper with its original
		// context and callback, and it runs on the calling thread.
		if(iSinahelper==null){
			iSinahelper = new SinaHelper(context, iShareCallBack);
		}
		iSinahelper.send_Imag_Url_Message(text, picUrl);
	}

	/*
	 * 发送单纯分享文字的信息
	 */
	public void Send_Text_Mess(final Activity activity, final String text,
			final ShareType type, final ShareCallBack back) {
		new Thread() {
			public void run() {
				if (type == ShareType.SINAWEIBO) {
					iSinahelper = new SinaHelper(activity, back);
					iSinahelper.Send_Text_Message(text);
				} else if (type == ShareType.WECHAT) {
					if (iWeChatHelper == null) {
						iWeChatHelper = new WeChatHelper(activity, back);
					}
					iWeChatHelper.send_Text_Message(text);
				} else if (type == ShareType.TECENTWEIBO) {
					iteTeWeiboHelper = new TeWeiboHelper(activity, back);
					iteTeWeiboHelper.sendMessage_Text(activity, text);
				}

			};
		}.start();
	};

	/*
	 * 取消登陆
	 */
	public void cancleLogin(final Context context, ShareType type,
			final ShareCallBack back) {
		if (type == ShareType.SINAWEIBO) {
			iSinahelper = new SinaHelper(context, back);
			iSinahelper.cancleLogin(context);
		} else if (type == ShareType.WECHAT) {
			if (iWeChatHelper == null) {
				iWeChatHelper = new WeChatHelper(context, back);
			}
		} else if (type == ShareType.TECENTWEIBO) {
			iteTeWeiboHelper = new TeWeiboHelper(context, back);
			iteTeWeiboHelper.cancleLogin(context);
		}
	}

	public TeWeiboHelper getIteTeWeiboHelper() {
		return iteTeWeiboHelper;
	}

	public SinaHelper getiSinahelper() {
		return iSinahelper;
	}

	/**
	 * context and back are used only when no WeChat helper exists yet.
	 */
	public WeChatHelper getiWeChatHelper(Context context, ShareCallBack back) {
		if (iWeChatHelper == null) {
			iWeChatHelper = new WeChatHelper(context, back);
		}
		return iWeChatHelper;
	}

	/*
	 * 返回是否已经登陆
	 */
	public boolean isLogin(Context context, ShareType type, ShareCallBack back) {

		// Starts as true, so the WeChat branch returns true without asking the helper.
		boolean isLogin = true;
		if (type == ShareType.SINAWEIBO) {
			iSinahelper = new SinaHelper(context, back);
			isLogin = iSinahelper.isLogin();
		} else if (type == ShareType.WECHAT) {
			if (iWeChatHelper == null) {
				iWeChatHelper = new WeChatHelper(context, back);
			}
		} else if (type == ShareType.TECENTWEIBO) {
			iteTeWeiboHelper = new TeWeiboHelper(context, back);
			isLogin = iteTeWeiboHelper.isLogin();
		}
		return isLogin;
	}

	/*
	 * 登陆
	 */
	public void login(final Context context, final ShareType type,
			final ShareCallBack back) {
		if (type == ShareType.SINAWEIBO) {
			iSinahelper = new SinaHelper(context, back);
			iSinahelper.Login();
		} else if (type == ShareType.WECHAT) {
			if (iWeChatHelper == null) {
				iWeChatHelper = new WeChatHelper(context, back);
			}
			iWeChatHelper.loginWeChat();
		} else if (type == ShareType.TECENTWEIBO) {
			System.err.println("腾讯微博登录69行");
			iteTeWeiboHelper = new TeWeiboHelper(context, back);
			iteTeWeiboHelper.loginTeWeibo();
			new Thread() {
				public void run() {
				};
			}.start();
		}
	}

	/**
	 * A helper set here is replaced by the next call that rebuilds that platform's helper, which
	 * for Sina and Tencent is most calls.
	 */
	public void setIteTeWeiboHelper(TeWeiboHelper iteTeWeiboHelper) {
		this.iteTeWeiboHelper = iteTeWeiboHelper;
	}

	public void setiSinahelper(SinaHelper iSinahelper) {
		this.iSinahelper = iSinahelper;
	}

	public void setiWeChatHelper(WeChatHelper iWeChatHelper) {
		this.iWeChatHelper = iWeChatHelper;
	}

}
