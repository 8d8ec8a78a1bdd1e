/*
 * Shows a news article in a WebView from a JSON object taken from page parameters or the launching
 * intent, and lets the user toggle its favourite state and share it. initView reads the article
 * fields, sends a CheckSaving request and loads the detail URL with a timestamp parameter.
 * onSucceed handles both that check and the favourite toggle that save() starts, updating the save
 * flag, the data object and the icon. The share sheet built by initDialog routes clicks through
 * onClick to Weibo, WeChat, an in-app friend page or a contact picker. WeChat and Weibo callbacks
 * come back through onNewIntent and onActivityResult. onCreate must call initView before
 * initDialog, because the sheet is inflated with the inflater that initView sets.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.ShareUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class DetailActivity extends BaseActivity implements ShareCallBack,
		IWeiboHandler.Response,IWXAPIEventHandler {

	private WebView wv_content;
	private LinearLayout ll_pinglun;
	IWXAPI api;
	private String url;
	private View dialogView;
	private TextView tv_shoucang_text;
	private ImageView iv_shoucang_icon;
	private LayoutInflater inflater;
	private JSONObject data;
	private String newsId = null;
	private Dialog dialog;
	/**
	 * Favourite flag: 0 means not saved and 1 means saved. It starts at 1 and is reset from the
	 * issave field or from the CheckSaving reply.
	 */
	private int save = 1;
	/**
	 * Origin read from the come page parameter. A successful favourite toggle sends a broadcast
	 * only when this is 2.
	 */
	private int type = -1;
	private static final String TAG = "DetailActivity";

	/**
	 * Title and detail URL joined by a newline. It is rebuilt each time the share button opens the
	 * sheet, and the share buttons read it afterwards.
	 */
	private String shareContent;

	/**
	 * Crops the bitmap to a square from its top-left corner, with a side equal to its shorter
	 * edge, and returns it as a quality-100 JPEG byte array. For example, a 200x120 input gives a
	 * 120x120 square, and a 150x150 input is kept whole. When needRecycle is true the source is
	 * recycled once drawn, so the caller must not use it afterwards.
	 */
	private byte[] bmpToByteArray(Bitmap bmp, final boolean needRecycle) {

		int i = 0;
		int j = 0;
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
			if (needRecycle) {
				bmp.recycle();
			}
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			localBitmap
					.compress(
							Bitmap.CompressFormat.JPEG,
							100,
							localByteArrayOutputStream);
			// The RGB_565 copy is recycled once its bytes are in the stream. The returned array is
			// independent of it.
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

	/**
	 * Opens the messaging app with the body filled in. If starting the activity throws, a toast is
	 * shown instead of the exception escaping.
	 */
	private void goSendSms(String body) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", body);
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("exit_on_sent", true);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "请使用默认短信分享！", 200).show();
		}
	}

	/**
	 * Builds a bottom sheet as wide as the screen. setCancelable(false) blocks the back key, so
	 * the sheet closes only when a click handler calls dismiss.
	 */
	private void initDialog() {
		dialogView = inflater.inflate(R.layout.share_dialog, null);
		dialog = Util.createDialog(this, dialogView);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().width = getResources()
				.getDisplayMetrics().widthPixels;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialogView.findViewById(R.id.btn_share_webo).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_share_hehai).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_share_pengyouquan)
				.setOnClickListener(this);
		dialogView.findViewById(R.id.btn_share_weixin).setOnClickListener(this);
		// The SMS button is hidden, so the btn_sms case in onClick is not reached from this sheet.
		dialogView.findViewById(R.id.btn_sms).setVisibility(View.GONE);
		((TextView) dialogView.findViewById(R.id.tv_weixin))
				.setText("转发给朋友");
		dialogView.findViewById(R.id.btn_zhuanfa).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_cancle).setOnClickListener(this);
	}

	/**
	 * Must run before initDialog, since it sets inflater.
	 */
	private void initView() {
		inflater = getLayoutInflater();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.ll_shoucang).setOnClickListener(this);
		findViewById(R.id.btn_fenxiang).setOnClickListener(this);
		findViewById(R.id.btn_pinglun).setOnClickListener(this);
		wv_content = (WebView) findViewById(R.id.wv_content);
		iv_shoucang_icon = (ImageView) findViewById(R.id.iv_shoucang_icon);
		tv_shoucang_text = (TextView) findViewById(R.id.tv_shoucang_text);

		wv_content.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
		wv_content.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// Page parameters are tried first, then the intent's data extra parsed as a JSON string.
		// If both fail, data stays null and newsId and url stay unset.
		data = selfData.getJSONObject("data");
		if (data == null) {
			try {
				data = new JSONObject(getIntent().getStringExtra("data"));
			} catch (Exception e) {

			}
		}

		// When the favourites list is the current page, the article is treated as already saved
		// and issave is not read.
		if (PageNavigator.getCurrentActivity() != null
				&& PageNavigator.getCurrentActivity().equals(
						PageDataKey.favoriteNewsView)) {
			save = 1;
		} else {
			if (data != null)
				save = data.optInt("issave", 1);
		}

		type = selfData.getInt("come", -1);

		if (data != null) {
			newsId = data.optString("newsid");
			url = data.optString("detailurl");
		}

		// CheckSaving is sent with its name as the tag object, which lets onSucceed tell its reply
		// apart from a favourite toggle. The icon set just below may change when that reply
		// arrives.
		EBusinessType.CheckSaving.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("newsid", newsId).requestData("CheckSaving");

		if (save == 0) {
			iv_shoucang_icon.setImageResource(R.drawable.shouchang_icon);

		} else if (save == 1) {
			iv_shoucang_icon.setImageResource(R.drawable.shouchang_icon_press);
		}

		wv_content.setWebViewClient(new WebViewClient() {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			};
		});
		// Appends the current time as the i parameter, using & when the URL already has a query
		// and ? otherwise. For example, a.html?id=5 becomes a.html?id=5&i=<millis>.
		if (url != null && url.contains("?"))
			url = data.optString("detailurl") + "&i="
					+ System.currentTimeMillis();
		else if (data != null) {
			url = data.optString("detailurl") + "?i="
					+ System.currentTimeMillis();
		}
		Log.i("skyhttp新闻跳转url", url);
		wv_content.loadUrl(url);

	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands results to the WeChat API and the Weibo helper. Any exception thrown here is
		// swallowed.
		try {
			api.handleIntent(getIntent(), this);
			Facade4Share.getInstance().getiSinahelper()
					.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				PageNavigator.goBack();
				break;
			case R.id.ll_shoucang:

				// A null newsid, or one equal to 0 after trimming, is treated as an external link
				// that cannot be favourited.
				if (newsId != null && !newsId.trim().equals("0")) {
					save();
				} else {
					Toast.makeText(this, "外部链接无法收藏！", 200).show();
				}
				break;
			case R.id.btn_pinglun:
				Intent intent = new Intent(this, PinglunActivity.class);
				intent.putExtra("newsid", newsId);
				intent.putExtra("userid", LocalBusiness.getUserId());
				startActivity(intent);
				break;
			case R.id.btn_fenxiang:
				shareContent = data.optString("newstitle") + "\n"
						+ data.optString("detailurl");
				dialog.show();
				break;
			case R.id.btn_share_webo:
				ShareUtil.sinaWeiboShare(this, Facade4Share.getInstance(),
						this, shareContent);
				dialog.dismiss();
				break;
			case R.id.btn_share_weixin:
				boolean isWechatSupport = isWeChatSupport();
				if (isWechatSupport) {
					// If WeChat is not logged in, login runs first and the share happens in its
					// completion callback. The sheet is dismissed right away either way.
					if (Facade4Share.getInstance().isLogin(this, ShareType.WECHAT, this))
						shareWeiXin(false);
					else
						Facade4Share.getInstance().login(this, ShareType.WECHAT,
								new ShareCallBack() {

									@Override
									public int OnComplete(ShareType arg0, MegType arg1) {
										shareWeiXin(false);
										return 0;
									}

									@Override
									public int OnError(ShareType arg0, MegType arg1) {
										return 0;
									}
								});
				} else
					Toast.makeText(this, "请安装最新版本的微信", Toast.LENGTH_SHORT)
							.show();
				dialog.dismiss();
				break;
			case R.id.btn_share_pengyouquan:
				isWechatSupport = isWeChatSupport();
				if (isWechatSupport) {
					// Same flow as the friend share, but the share is called with isPengYou true.
					if (Facade4Share.getInstance().isLogin(this, ShareType.WECHAT, this))
						shareWeiXin(true);
					else
						Facade4Share.getInstance().login(this, ShareType.WECHAT,
								new ShareCallBack() {

									@Override
									public int OnComplete(ShareType arg0, MegType arg1) {
										shareWeiXin(true);
										return 0;
									}

									@Override
									public int OnError(ShareType arg0, MegType arg1) {
										return 0;
									}
								});
				} else
					Toast.makeText(this, "请安装最新版本的微信", Toast.LENGTH_SHORT)
							.show();
				dialog.dismiss();
				break;
			case R.id.btn_sms:
				// Appends a client signature line to the shared text.
				goSendSms(shareContent + "\n______来自学苑通客户端");
				break;
			case R.id.btn_zhuanfa:
				sendMsgData();
				break;
			case R.id.btn_share_hehai:
				// The shared text is stored in the friend page's parameters before navigating
				// there, keeping this page.
				PageRouter.paramsFor(PageDataKey.shareToFriend).put("content",shareContent);
				PageNavigator.toPageKeepSelf(PageDataKey.shareToFriend);
				dialog.dismiss();
				break;
			case R.id.btn_cancle:
				dialog.dismiss();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail);
		initView();
		initDialog();

		// The main page's stored parameters are cleared once this page is built.
		PageParams params = PageRouter.paramsFor(PageDataKey.main);
		if (params != null)
			params.clear();
		// The WeChat API is created last. onActivityResult, onNewIntent and shareWeiXin all rely
		// on api being set.
		initWeiChat();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, which the WeChat and Weibo handlers
		// then read for their callbacks.
		setIntent(intent);
		api.handleIntent(getIntent(), DetailActivity.this);
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI()
				.responseListener(getIntent(), DetailActivity.this);
	}

	// 以下微信分享回调
	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp arg0) {

	}

	/** 以下是 新浪微博分享回调 **/
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 show success, cancel, and errMsg with a failure suffix. Any other code
		// shows nothing.
		switch (baseResp.errCode) {
			case 0:
				Util.myToast(DetailActivity.this, "分享成功！");
				break;
			case 1:
				Util.myToast(DetailActivity.this, "分享取消！");
				break;
			case 2:
				Util.myToast(DetailActivity.this, baseResp.errMsg + ":失败！");
				break;
		}
	}

	@Override
	public int OnComplete(ShareType arg0, MegType arg1) {
		Toast.makeText(this, "分享成功！", 200).show();
		return 0;
	}

	@Override
	public int OnError(ShareType arg0, MegType arg1) {
		Toast.makeText(this, "分享失败！", 200).show();
		return 0;
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean succeed,
						  JSONObject json, Object object) {
		super.onSucceed(businessType, succeed, json, object);
		if (json != null) {
			// Replies are told apart by the tag object. CheckSaving refreshes save, issave,
			// newstitle and the icon, and any other reply is read as the result of save().
			if (object != null && object.equals("CheckSaving")) {
				save = json.optInt("issave");
				try {
					data.put("issave", save);
					data.put("newstitle", json.optString("newstitle"));
				} catch (JSONException e) {
				}

				if (save == 0) {
					iv_shoucang_icon.setImageResource(R.drawable.shouchang_icon);

				} else if (save == 1) {
					iv_shoucang_icon
							.setImageResource(R.drawable.shouchang_icon_press);
				}

			} else {
				// On response 1 the flag flips. For example, an unsaved article (save 0) gets the
				// filled icon, data.issave becomes 1 and save becomes 1; a saved one goes the
				// other way.
				if (json.optInt("response") == 1) {
					if (save == 0) {
						Toast.makeText(this, "收藏成功！", 200).show();
						iv_shoucang_icon
								.setImageResource(R.drawable.shouchang_icon_press);
						try {
							data.put("issave", 1);
						} catch (JSONException e) {

						}
						save = 1;
					} else if (save == 1) {
						Toast.makeText(this, "已取消收藏！", 200).show();
						iv_shoucang_icon.setImageResource(R.drawable.shouchang_icon);
						try {
							data.put("issave", 0);
						} catch (JSONException e) {

						}
						save = 0;
					}
					if (type == 2) {
						sendBrocast(save, data.optString("newsid"));
					}
				}
			}
		}
	}

	/**
	 * Sends the new state and news id under BeiligongActivity.STATE_CHANGE_ACTION for any
	 * receivers of that action.
	 */
	private void sendBrocast(int state, String id) {
		Intent intent = new Intent(BeiligongActivity.STATE_CHANGE_ACTION);
		intent.putExtra("state", state);
		intent.putExtra("id", id);
		sendBroadcast(intent);
	}

	/**
	 * Sends the same FavouriteNews request to add or remove, with no tag. The current save value
	 * decides how onSucceed reads the reply.
	 */
	private void save() {
		EBusinessType.FavouriteNews.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("favorcontent", newsId).putReqParam("type", 0)
				.requestData();
	}

	/**
	 * Shares url, including its timestamp parameter, as a WeChat web page titled with newstitle
	 * and a 150x150 thumbnail scaled from the share drawable. The scaled bitmap is recycled inside
	 * bmpToByteArray. isPengYou false sends scene 1, true sends scene 0, and the transaction is
	 * the current millis followed by img.
	 */
	final void shareWeiXin(boolean isPengYou) {
		WXWebpageObject localWXWebpageObject = new WXWebpageObject(url);
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(
				localWXWebpageObject);

		Log.e(TAG, localWXWebpageObject.webpageUrl);
		localWXMediaMessage.description = "";
		localWXMediaMessage.title = data.optString("newstitle");

		Bitmap localBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.share);
		Bitmap localBitmapScale = Bitmap.createScaledBitmap(localBitmap, 150,
				150, true);
		localBitmap.recycle();
		localWXMediaMessage.thumbData = bmpToByteArray(localBitmapScale, true);

		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		localReq.transaction = String.valueOf(new StringBuilder(String
				.valueOf(System.currentTimeMillis())).append("img").toString());
		if (!isPengYou)
			localReq.scene = 1;
		else
			localReq.scene = 0;
		localReq.message = localWXMediaMessage;
		api.sendReq(localReq);
	}

	/**
	 * Creates and registers the WeChat API with the app id, then passes it the launching intent so
	 * that any callback it carries reaches onReq or onResp.
	 */
	private void initWeiChat() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@SuppressWarnings("deprecation")
	private void initWeiboApi() {

	}

	/**
	 * Asks the share facade's WeChat helper whether WeChat sharing is supported. The callbacks
	 * given to it do nothing.
	 */
	private boolean isWeChatSupport() {
		boolean isSupportWx = Facade4Share.getInstance().getiWeChatHelper(
				this,
				new ShareCallBack() {

					@Override
					public int OnError(ShareType arg0, MegType arg1) {
						return 0;
					}

					@Override
					public int OnComplete(ShareType arg0, MegType arg1) {
						return 0;
					}

				}).isSupportWx();
		return isSupportWx;
	}

	/***
	 * 转发App内容
	 */
	private void sendMsgData() {
		// Passes the news id, title and current url to the contact picker through its page
		// parameters, then opens it while keeping this page.
		PageParams params = PageRouter.paramsFor(PageDataKey.selectContact);
		params.put("newsId_s", data.optString("newsid"));
		params.put("newsTitle_s", data.optString("newstitle"));
		params.put("newsUrl_s", url);
		PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
	}
}
