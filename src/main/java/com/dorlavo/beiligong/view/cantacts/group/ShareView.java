/*
 * Provides a bottom-of-screen share panel: a `LinearLayout` that inflates its own layout and then
 * becomes the content of a full-width `Dialog`. Callers pass text, link and image through
 * `setShareContent` and then call `show`. A tap on an icon either shares to Sina Weibo through
 * `ShareUtil`, opens the `shareToFriend` page with the text, or sends a webpage message to a
 * WeChat chat or the timeline. Before a WeChat share it checks for support and, if needed, logs in
 * through `Facade4Share` first. Every tap, cancel included, dismisses the dialog.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.ShareUtil;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import unnamed.PageNavigator;
import unnamed.PageRouter;

public class ShareView extends LinearLayout {
	/**
	 * Created and registered in the constructor by `initWeiChat`; only `shareWeiXin` sends through
	 * it.
	 */
	IWXAPI api; 
	private Button cancle;

	/**
	 * 朋友圈
	 */
	private LinearLayout circle;

	private LinearLayout tencent;

	/**
	 * 新浪微博
	 */
	private LinearLayout sina;

	/**
	 * 微信
	 */
	private LinearLayout weixin;

	/**
	 * 分享的内容
	 */
	String shareContent;
	
	String url;
	
	/**
	 * Set by `setShareContent`; `shareWeiXin` scales it for the thumbnail, so it must be set
	 * before a WeChat share.
	 */
	Bitmap bmp;

	Dialog dialog;

	public ShareView(Context context) {
		this(context, null);
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both steps run in the constructor, so the dialog and the WeChat API exist as soon as the
		// view is built.
		init(context);
		initWeiChat();
	}

	/**
	 * 初始化微信分享
	 */
	private void initWeiChat() {
		api = WXAPIFactory.createWXAPI(getContext(),
				"YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 生成对话框里面的布局
	 * 
	 * @param context
	 */
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with `this` as root attaches the layout's children to this view; the view is
		// then used as the dialog's content.
		View view = inflater.inflate(R.layout.activity_single_share, this);
		sina = (LinearLayout) view.findViewById(R.id.sina);
		tencent = (LinearLayout) view.findViewById(R.id.tencent);
		weixin = (LinearLayout) view.findViewById(R.id.weixin);
		circle = (LinearLayout) view.findViewById(R.id.circle);
		cancle = (Button) view.findViewById(R.id.btn_cancle);
		sina.setOnClickListener(clickListener);
		tencent.setOnClickListener(clickListener);
		weixin.setOnClickListener(clickListener);
		circle.setOnClickListener(clickListener);
		cancle.setOnClickListener(clickListener);
		dialog = createDialog(context, view);
	}

	/**
	 * 新建一个位于底部、宽度占满屏幕的透明背景对话框
	 * 
	 * @param context
	 * @param view
	 *            对话框里面的View
	 * @return
	 */
	private Dialog createDialog(Context context, View view) {
		final Dialog dialog = new Dialog(context,
				R.style.FullHeightDialogNotitle);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// A transparent window background, so only the layout's own drawing is visible.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// Full screen width in pixels with wrapped height; together with `Gravity.BOTTOM` this
		// gives a sheet anchored to the bottom edge.
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(layoutParams);
		window.setContentView(view);
		// The back key does not cancel the dialog; it closes through the `dismiss` at the end of
		// `clickListener`.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 图标点击事件
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sina:
				ShareUtil.sinaWeiboShare(
						getContext(),
						Facade4Share.getInstance(),
						shareCallBack, shareContent + "\n" + url);
				break;
			case R.id.tencent:
				// Stores the text and link in the `shareToFriend` page params, then opens that
				// page while keeping the current one on the stack.
				PageRouter.paramsFor(PageDataKey.shareToFriend).put("content", shareContent + "\n" + url);
				PageNavigator.toPageKeepSelf(PageDataKey.shareToFriend);
				break;
			case R.id.weixin:
				// When WeChat is not yet logged in, the share is deferred to the login callback's
				// `OnComplete`; a login error returns 0 with no message.
				if (isWeChatSupport()) {
					if (Facade4Share.getInstance().isLogin(getContext(),
							ShareType.WECHAT, shareCallBack)) {
						shareWeiXin(true);
					} else {
						Facade4Share.getInstance().login(getContext(),
								ShareType.WECHAT, new ShareCallBack() {

									@Override
									public int OnError(ShareType shareType,
											MegType megType) {
										return 0;
									}

									@Override
									public int OnComplete(ShareType shareType,
											MegType megType) {
										shareWeiXin(true);
										return 0;
									}
								});
					}

				} else {
					Toast.makeText(getContext(), "请安装最新版本的微信",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.circle:
				if (isWeChatSupport()) {
					if (Facade4Share.getInstance().isLogin(getContext(),
							ShareType.WECHAT, shareCallBack)) {
						// Same flow as the chat branch, but passes false so `shareWeiXin` targets
						// the timeline.
						shareWeiXin(false);
					} else {
						Facade4Share.getInstance().login(getContext(),
								ShareType.WECHAT, new ShareCallBack() {

									@Override
									public int OnError(ShareType shareType,
											MegType megType) {
										return 0;
									}

									@Override
									public int OnComplete(ShareType shareType,
											MegType megType) {
										shareWeiXin(false);
										return 0;
									}
								});
					}

				} else {
					Toast.makeText(getContext(), "请安装最新版本的微信",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// Runs after every branch, so the dialog closes even while a WeChat login is pending;
			// the login callback still shares later.
			dialog.dismiss();
		}
	};

	/**
	 * Shared by the Sina Weibo share and the `isLogin` checks; it only reports the outcome in a
	 * toast.
	 */
	ShareCallBack shareCallBack = new ShareCallBack() {
		
		@Override
		public int OnError(ShareType shareType, MegType megType) {
			Toast.makeText(getContext(), "分享失败！", 200).show();
			return 0;
		}
		
		@Override
		public int OnComplete(ShareType shareType, MegType megType) {
			Toast.makeText(getContext(), "分享成功！", 200).show();
			return 0;
		}
	};

	public void setShareContent(String shareContent,String url,Bitmap bmp) {
		this.shareContent = shareContent;
		this.url = url;
		this.bmp = bmp;
	}
	/**
	 * 展示出来
	 */
	public void show() {
		dialog.show();
	}

	final boolean isWeChatSupport() {
		// Builds the WeChat helper with a callback that does nothing and returns its `isSupportWx`
		// answer.
		return Facade4Share.getInstance()
				.getiWeChatHelper(getContext(), new ShareCallBack() {

					@Override
					public int OnError(ShareType shareType, MegType megType) {
						return 0;
					}

					@Override
					public int OnComplete(ShareType shareType, MegType megType) {
						return 0;
					}
				}).isSupportWx();
	}

	/**
	 * Crops the top-left square whose side is min(width, height), for example a 150x150 input
	 * gives 150, and draws it into an RGB_565 bitmap. It optionally recycles the source and
	 * returns the JPEG bytes at quality 100. The loop returns on its first pass whenever closing
	 * the stream succeeds.
	 */
	private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		int i;
		int j;
		if (bmp.getHeight() > bmp.getWidth()) {
			i = bmp.getWidth();
			j = bmp.getWidth();
		} else {
			i = bmp.getHeight();
			j = bmp.getHeight();
		}

		Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
		Canvas localCanvas = new Canvas(localBitmap);

		while (true) {
			localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i,
					j), null);
			if (needRecycle)
				bmp.recycle();
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					localByteArrayOutputStream);
			localBitmap.recycle();
			byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
			try {
				localByteArrayOutputStream.close();
				return arrayOfByte;
			} catch (Exception e) {
				i = bmp.getHeight();
				j = bmp.getHeight();
			}
		}
	}
	
	final void shareWeiXin(boolean isSession) {
		WXWebpageObject localWXTextObject = new WXWebpageObject(url);
		
		WXMediaMessage msg = new WXMediaMessage(localWXTextObject);
		msg.description = "";
		msg.title = shareContent;
		// `createScaledBitmap` can return `bmp` itself when it is already 150x150, so the
		// inequality check keeps the caller's bitmap from being recycled.
		Bitmap bitmap1 = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = bmpToByteArray(bitmap1, bitmap1 != bmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tags the request with the current time in milliseconds followed by "img".
		req.transaction = String.valueOf(System.currentTimeMillis() + "img");
		// True sends to a chat session, false sends to the timeline.
		if (!isSession) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		req.message = msg;

		api.sendReq(req);

	}
	
	
}
