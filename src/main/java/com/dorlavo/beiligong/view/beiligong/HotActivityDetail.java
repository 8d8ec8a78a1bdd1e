/*
 * Shows one activity's detail page in a WebView and lets the user follow it, edit it, or share it
 * to contacts, Weibo and WeChat. onCreate builds the post and share URLs from intent extras, loads
 * the page, and sends two requests: one fills isFocus with the follow state, the other fills
 * jsonObject and imageUrl with the activity data. The title-bar button opens a popup whose follow
 * icon the Handler updates after a toggle, and whose share item opens a bottom dialog. Every
 * button in the title bar, popup and dialog goes through onClick. WeChat sharing reads jsonObject,
 * so it needs the detail request to have succeeded, and onNewIntent and onActivityResult pass
 * returned intents to the WeChat and Weibo handlers.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.ShareUtil;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.AddActivityActivity;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

/**
 * Acts as the click listener for all three layouts, as the share result callback, as the Weibo
 * response handler, and as the WeChat event handler.
 */
public class HotActivityDetail extends BaseActivity implements
		OnClickListener, ShareCallBack, IWeiboHandler.Response,
		IWXAPIEventHandler {

	WebView web_detail;

	private String activityId = "";
	/**
	 * The "DetailUrl" extra with the activity id appended; this is the link sent in every share.
	 */
	private String detailUrl = "";
	/**
	 * The "PostUrl" extra plus user and activity query parameters; this is the page shown in the
	 * WebView.
	 */
	private String postUrl = "";

	/**
	 * Both are overwritten on each URL the WebView intercepts, taken from that URL's query string.
	 */
	String typetion = "";
	String groupid = "";

	private Dialog dialog;
	private View dialogView;
	/**
	 * Id of the activity's owner from the "UserID" extra; compared with the logged-in user to
	 * decide whether the manage item appears.
	 */
	private String userID = "";

	private String atyTiele = "";
	private String atydetail = "";
	/**
	 * Filled from the "Cover" field of the detail response and stays empty until that response
	 * arrives.
	 */
	String imageUrl ="";
	/**
	 * Prefix for friend and Weibo shares; detailUrl is appended to it.
	 */
	private String shareContent = "我分享了一个活动，链接:";

	private LayoutInflater inflater;

	/**
	 * Whole response of the detail request, null until it succeeds; shareWeiXin reads its
	 * "activity" object for the title.
	 */
	JSONObject jsonObject;

	/**
	 * Follow icon of the most recently shown popup, rebound in showWindow and written by the
	 * Handler.
	 */
	ImageView iv_focus;

	/**
	 * Follow state: set by sendStateData, flipped through the Handler after a successful toggle,
	 * and read when the popup is built.
	 */
	boolean isFocus;
	private final int FOCUS = 111;
	private final int UNFOCUS = 112;

	/**
	 * Applies a toggle result, keeping the flag and the popup icon in step; sendFocusData posts
	 * here from its response callback rather than touching the views itself.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FOCUS:
				isFocus = true;
				iv_focus.setImageResource(R.drawable.popwindow_guanzhu);
				break;

			case UNFOCUS:
				isFocus = false;
				iv_focus.setImageResource(R.drawable.xuanze_quxiaoguanzhu);
				break;

			}

		};

	};

	IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_activity_detail);
		UIUtils.log("执行到hotActivity");
		userID = getIntent().getStringExtra("UserID");
		activityId = getIntent().getStringExtra("Id");
		// Plain concatenation, so a base of "…?id=" and an Id of "42" give "…?id=42"; a missing
		// extra becomes the text "null".
		detailUrl = getIntent().getStringExtra("DetailUrl") + activityId;
		// The appended parameters start with "&", so the extra must already carry a query string.
		postUrl = getIntent().getStringExtra("PostUrl") + "&ac_userid="
				+ LocalBusiness.getUserId() + "&acid=" + activityId;
		Log.i("------------", postUrl);
		inflater = getLayoutInflater();
		// initView loads postUrl, so the extras must be read first; the dialog and the WeChat API
		// are set up before any click or returned intent can use them.
		initView();
		sendStateData();
		initDialog();
		initWeiChat();
		getEditDetail();
	}

	/**
	 * Posts the activity id to GetAtivityOne and keeps the parsed reply; failures leave jsonObject
	 * null and imageUrl empty.
	 */
	private void getEditDetail() {
		String url = UrlConst.getPortUrl() + "GetAtivityOne";
		RequestParams params = new RequestParams();
		params.put("activityId", activityId);
		SIKJHttp.getInstance().post(url, params,
				new StringResponseHandler() {
					@Override
					public void onFailure(int statusCode, String content) {
						super.onFailure(statusCode, content);
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							// jsonObject is assigned before "activity" is read, so a reply without
							// that object leaves jsonObject set while the caught exception leaves
							// imageUrl unchanged.
							jsonObject = new JSONObject(response);
							JSONObject jo = jsonObject.optJSONObject("activity");
							imageUrl = jo.optString("Cover");
						} catch (Exception e) {
						}
					}
				});
	}

	private void initDialog() {
		dialogView = inflater.inflate(R.layout.dialog_share_guanli, null);
		dialog = Util.createDialog(this, dialogView);
		// Not cancelable, so only tv_cancel or one of the share buttons closes the dialog.
		dialog.setCancelable(false);
		WindowManager.LayoutParams pars = dialog.getWindow().getAttributes();
		// Makes the bottom-anchored dialog span the full screen width.
		pars.width = getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		dialogView.findViewById(R.id.grzt_dilog_yq_01).setOnClickListener(this);
		dialogView.findViewById(R.id.grzt_dilog_yq_02).setOnClickListener(this);
		dialogView.findViewById(R.id.grzt_dilog_wx).setOnClickListener(this);
		dialogView.findViewById(R.id.grzt_dilog_pyq).setOnClickListener(this);
		dialogView.findViewById(R.id.ll_edit).setVisibility(View.GONE);
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("活动详情");
		findViewById(R.id.iv_right).setOnClickListener(this);
		findViewById(R.id.iv_right_icon).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.iv_right_icon))
				.setImageResource(R.drawable.btn_title_more);

		web_detail = (WebView) findViewById(R.id.web_detail);
		web_detail.getSettings().setJavaScriptEnabled(true);
		web_detail.loadUrl(postUrl);
		Log.i("posturl", postUrl);
		// Intercepts page navigation and opens native screens for two typetion values, returning
		// true so the WebView does not follow those links; every other URL gets the default
		// handling.
		web_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// 如果是Bit_swms_actfAPublish,则跳转到发布活动页面，否则Bit_swms_actfDGroup
				typetion = uri.isHierarchical() ? uri.getQueryParameter("typetion") : "";
				if ("Bit_swms_actfAPublish".equals(typetion)) {
					Intent intent = new Intent(HotActivityDetail.this,
							AddActivityActivity.class);
					intent.putExtra("isFrom", "fromActivity");
					startActivity(intent);
				} else if ("Bit_swms_actfDGroup".equals(typetion)) {
					// 根据groupid打开群详情
					groupid = uri.getQueryParameter("groupid");
					Intent intent = new Intent(HotActivityDetail.this,
							QunDetailActivity.class);
					intent.putExtra("groupId", groupid);
					intent.putExtra("type", 2);
					startActivity(intent);
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			}

		});
		web_detail.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
	}

	private void initWeiChat() {
		api = WXAPIFactory.createWXAPI(this,  "YOUR_WECHAT_APP_ID", true);
		api.registerApp( "YOUR_WECHAT_APP_ID");
		// Handles the intent this activity was started with, in case WeChat launched it with a
		// result.
		api.handleIntent(getIntent(), this);
	}

	/**
	 * 微信检测
	 */
	private boolean isWeChatSupport() {
		// Builds a WeChat helper with a callback that does nothing and only asks it whether WeChat
		// sharing is supported.
		return Facade4Share.getInstance()
				.getiWeChatHelper(this, new ShareCallBack() {

					@Override
					public int OnError(ShareType errtype, MegType megtype) {
						return 0;
					}

					@Override
					public int OnComplete(ShareType compleType, MegType megtype) {
						return 0;
					}
				}).isSupportWx();
	}

	/**
	 * Sends ActionType "3" to UserAction. A response of "1" makes the local state the opposite of
	 * the current isFocus and reloads the page so it shows the change; any other reply, or
	 * unparsable JSON, leaves the state as it was.
	 */
	private void sendFocusData() {
		String url = UrlConst.getPortUrl() + "UserAction";
		RequestParams params = new RequestParams();
		params.put("activityId", activityId);
		params.put("UserId", LocalBusiness.getUserId());
		params.put("ActionType", "3");
		SIKJHttp.getInstance().post(url, params,
				new StringResponseHandler() {
					@Override
					public void onFailure(int statusCode, String content) {
						super.onFailure(statusCode, content);
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String responseStr = jsonObject
									.optString("response");
							if ("1".equals(responseStr)) {
								if (isFocus) {
									handler.sendEmptyMessage(UNFOCUS);

								} else {
									handler.sendEmptyMessage(FOCUS);
								}
								web_detail.reload();
							}
						} catch (JSONException e) {
						}
						// Logs the raw reply even when parsing failed.
						Log.i("-----------", response);
					}
				});
	}

	/**
	 * Asks GetActionAt for the follow state. Only an IsResult of "0" means not followed:
	 * {"IsResult":"1"} gives true, and {} gives "" from optString, which also gives true. Only the
	 * flag is set; the popup reads it when it is next built.
	 */
	private void sendStateData() {
		String url = UrlConst.getPortUrl() + "GetActionAt";
		RequestParams params = new RequestParams();
		params.put("activityId", activityId);
		params.put("UserId", LocalBusiness.getUserId());
		params.put("actionType", "3");
		SIKJHttp.getInstance().post(url, params,
				new StringResponseHandler() {
					@Override
					public void onFailure(int statusCode, String content) {
						super.onFailure(statusCode, content);
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if ("0".equals(jsonObject.optString("IsResult"))) {
								// 未关注
								isFocus = false;
							} else {
								isFocus = true;
							}
						} catch (JSONException e) {
						}
						Log.i("-----------", response);
					}
				});
	}

	/**
	 * Sends a webpage message for detailUrl to WeChat; toSession true targets a chat, false
	 * targets the Timeline.
	 */
	final void shareWeiXin(boolean toSession) {
		// 分享到微信
		WXWebpageObject webpage = new WXWebpageObject(detailUrl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		WXImageObject imgObj = new WXImageObject();
		imgObj.imageUrl = imageUrl;
		msg.description = "";
		// Throws if the detail request has not filled jsonObject with an "activity" object.
		msg.title = jsonObject.optJSONObject("activity").optString("Title");

		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.pic);
		// The bundled picture is scaled to 150×150 as the thumbnail, and the full-size decode is
		// recycled once the copy exists.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
		thumb.recycle();
		// needRecycle is true, so thumbBmp is recycled inside bmpToByteArray after it is drawn.
		msg.thumbData = bmpToByteArray(thumbBmp, true); // 设置缩略图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Transaction id is the current millis with "img" appended; for example, 12345 gives
		// "12345img".
		req.transaction = String.valueOf(new StringBuilder(String
				.valueOf(System.currentTimeMillis())).append("img"));
		if (!toSession)
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		else
			req.scene = SendMessageToWX.Req.WXSceneSession;
		req.message = msg;
		api.sendReq(req);
	}

	/**
	 * Inflates a new popup on every call. iv_focus now points at this popup, so later Handler
	 * messages update it.
	 */
	private void showWindow(View v) {
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_hot, null);
		popupView.findViewById(R.id.iv_share).setOnClickListener(this);
		popupView.findViewById(R.id.iv_guanzhu).setOnClickListener(this);
		popupView.findViewById(R.id.iv_guanli).setOnClickListener(this);

		iv_focus = (ImageView) popupView.findViewById(R.id.iv_guanzhu_img);
		if (isFocus) {
			iv_focus.setImageResource(R.drawable.popwindow_guanzhu);
		} else {
			iv_focus.setImageResource(R.drawable.xuanze_quxiaoguanzhu);
		}
		// The manage item is made visible only when the owner id from the intent matches the
		// logged-in user.
		if (userID.equals(LocalBusiness.getUserId())) {
			popupView.findViewById(R.id.iv_guanli).setVisibility(View.VISIBLE);
		}

		// Focusable, with a background and outside touch enabled, so a tap outside the popup
		// closes it.
		PopupWindow popupWindow = new PopupWindow(popupView,

		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_right_up_bg));
		popupWindow.showAsDropDown(v);
	}

	@Override
	public int OnComplete(ShareType shareType, MegType errtype) {
		Toast.makeText(this, "分享成功！", 200).show();
		return 0;
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	public int OnError(ShareType shareType, MegType errtype) {
		Toast.makeText(this, "分享失败！", 200).show();
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-handles the current intent with WeChat and passes the result to the Sina helper for
		// SSO; any exception from either call is swallowed.
		try {// SSO 授权回调
			api.handleIntent(getIntent(), this);
			Facade4Share.getInstance().getiSinahelper()
					.onActivityResult(requestCode, resultCode, data);

		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// IDs come from three layouts: the title bar, the popup and the share dialog.
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_right:
			showWindow(v);
			break;
		case R.id.iv_share:
			dialog.show();
			break;
		case R.id.iv_guanzhu:
			sendFocusData();
			break;
		// Opens the editor for this activity; the bundle flags edit mode and passes the activity
		// id.
		case R.id.iv_guanli:
			Intent intent = new Intent(HotActivityDetail.this,
					AddActivityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isEdit", true);
			bundle.putString("activityId", activityId);
			bundle.putString("isFrom", "fromGroup");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.grzt_dilog_yq_02:// 邀请好友
			// The content is stored in the router's parameters for shareToFriend before
			// navigating, so the target page can read it while this page stays open.
			PageRouter
					.paramsFor(PageDataKey.shareToFriend)
					.put("content",
							shareContent
									+ detailUrl);
			PageNavigator.toPageKeepSelf(PageDataKey.shareToFriend);
			dialog.dismiss();
			break;
		case R.id.grzt_dilog_wx: // 微信
			// When already logged in, sharing is immediate; otherwise it runs later in the login
			// callback. The dialog closes right away in either case, and a failed login does
			// nothing.
			if (isWeChatSupport()) {
				if (Facade4Share.getInstance().isLogin(this, ShareType.WECHAT,
						this)) {
					shareWeiXin(true);
				} else {
					Facade4Share.getInstance().login(this, ShareType.WECHAT,
							new ShareCallBack() {
								@Override
								public int OnComplete(ShareType shareType,
										MegType megType) {
									shareWeiXin(true);
									return 0;
								}

								@Override
								public int OnError(ShareType shareType,
										MegType megType) {
									return 0;
								}
							});
				}
			} else {
				Toast.makeText(this, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
			break;
		case R.id.grzt_dilog_pyq: // 朋友圈
			// Same flow as the chat share, but passes false so the message goes to the Timeline.
			if (isWeChatSupport()) {
				if (Facade4Share.getInstance().isLogin(this, ShareType.WECHAT,
						this)) {
					shareWeiXin(false);
				} else {
					Facade4Share.getInstance().login(this, ShareType.WECHAT,
							new ShareCallBack() {
								@Override
								public int OnComplete(ShareType shareType,
										MegType megType) {
									shareWeiXin(false);
									return 0;
								}

								@Override
								public int OnError(ShareType shareType,
										MegType megType) {
									return 0;
								}
							});
				}
			} else {
				Toast.makeText(this, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
			break;
		case R.id.grzt_dilog_yq_01:// 新浪微博
			// This activity is the callback, so OnComplete or OnError shows the toast.
			ShareUtil.sinaWeiboShare(this, Facade4Share.getInstance(), this,
					shareContent + detailUrl);
			dialog.dismiss();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {

	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first, because both handlers below read getIntent().
		setIntent(intent);
		api.handleIntent(getIntent(), this);
		Facade4Share
				.getInstance()
				.getiSinahelper()
				.getWeiboAPI()
				.responseListener(getIntent(),
						HotActivityDetail.this);
	}

	/**
	 * 微博回调
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Maps the Weibo result code to a toast; codes other than these three are ignored.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Util.myToast(this, "分享成功！");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Util.myToast(this, "分享取消！");
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Util.myToast(this, baseResp.errMsg + ":失败！");
			break;
		}
	}

	/**
	 * Copies the top-left square of side min(width, height) into an RGB_565 bitmap and returns it
	 * as JPEG bytes at quality 100. A 150×150 thumbnail stays 150×150; 200×120 would become
	 * 120×120.
	 */
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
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

		// The loop returns on its first pass once the stream is closed.
		while (true) {
			localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i,
					j), null);
			// The source is recycled only after it has been drawn, and the square copy only after
			// it has been compressed.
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

}
