/*
 * Shows one job posting as two web pages, one for the position and one for the company, and lets
 * the user apply, favourite, forward or share it. onCreate calls getData, which reads the record
 * passed through PageRouter and requests the detail by id. onSucceed stores the reply in detilJo
 * and the two URLs, loads the position page and sets the labels on the apply and favourite
 * buttons. Every click is routed through onClick, including the entries of a bottom share dialog
 * (SMS, WeChat chat or timeline, Weibo, in-app friend). Share results come back through the
 * ShareCallBack methods, Weibo's onResponse, and the WeChat api, which is handed each new intent.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.ShareUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.viewhanlder.SendCardPopupWindow;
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

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class PostionDetilActivity extends BaseActivity implements ShareCallBack, IWeiboHandler.Response, IWXAPIEventHandler
{
	private WebView detail_web_postion;
	private LayoutInflater inflater;
	private TextView tv_title;
	private ImageView iv_title_right;
	private TextView tx_lay_1;
	private TextView tx_lay_2;
	private Button btn_shenqing;
	private Button btn_zhuangfa;
	private Button btn_shoucang;
	private WebView detail_web_comp;
	private Context context;
	private Dialog dialog;
	private View dialogView;
	/**
	 * Stays null until the PostionDetail reply arrives, and the share icon does nothing while it
	 * is null.
	 */
	private JSONObject detilJo;
	private String shareContent;
	private String detail_weburl;
	private String web_compUrl;
	/**
	 * Is -1 before the detail loads and 0 when the posting is not favourited; each FavouriteNews
	 * reply flips it between 0 and 1.
	 */
	private int isfaver = -1;
	private int isShenqing = -1;
	JSONObject getData;
	/**
	 * Id of the shown record, taken from newsid or positionid in getData; it is used for the
	 * detail, apply, favourite and forward requests.
	 */
	String newID;
	String appid = "YOUR_WECHAT_APP_ID";

	@Override
	public int OnComplete(ShareType type, MegType megType)
	{
		Toast.makeText(this, "分享成功！", 200).show();

		return 0;
	}

	@Override
	public int OnError(ShareType type, MegType megType)
	{
		Toast.makeText(PostionDetilActivity.this, "分享失败！", 200).show();
		return 0;
	}
	/**
	 * Created in initWeiChat during onCreate; onNewIntent, onActivityResult and shareWeiXin all
	 * dereference it.
	 */
	IWXAPI api;

	/**
	 * Crops a square from the top-left corner with side min(width, height), redraws it as RGB_565
	 * and encodes it as JPEG at quality 100. For example, a 200x120 input yields its left 120x120
	 * part, and the 150x150 thumbnail from shareWeiXin is kept whole. The source is recycled only
	 * when needRecycle is true, while the intermediate bitmap is always recycled. The loop returns
	 * on its first pass unless close throws.
	 */
	private byte[] bmpToByteArray(Bitmap bmp, final boolean needRecycle)
	{
		int i;
		int j;
		if (bmp.getHeight() > bmp.getWidth())
		{
			i = bmp.getWidth();
			j = bmp.getWidth();
		} else
		{
			i = bmp.getHeight();
			j = bmp.getHeight();
		}

		Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
		Canvas localCanvas = new Canvas(localBitmap);

		while (true)
		{
			localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i, j), null);
			if (needRecycle)
				bmp.recycle();
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
			localBitmap.recycle();
			byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
			try
			{
				localByteArrayOutputStream.close();
				return arrayOfByte;
			} catch (Exception e)
			{
				i = bmp.getHeight();
				j = bmp.getHeight();
			}
		}
	}

	/**
	 * Type 1 highlights and shows the position page, and any other value shows the company page;
	 * each switch reloads the URL through loadWebView.
	 */
	private void changTab(int type)
	{
		if (type == 1)
		{
			tx_lay_1.setTextColor(getResources().getColor(R.color.blue0));
			tx_lay_2.setTextColor(getResources().getColor(R.color.text_deep));
			detail_web_postion.setVisibility(View.VISIBLE);
			detail_web_comp.setVisibility(View.GONE);
			loadWebView(detail_web_postion, detail_weburl);
		} else
		{
			tx_lay_1.setTextColor(getResources().getColor(R.color.text_deep));
			tx_lay_2.setTextColor(getResources().getColor(R.color.blue0));
			detail_web_postion.setVisibility(View.GONE);
			detail_web_comp.setVisibility(View.VISIBLE);
			loadWebView(detail_web_comp, web_compUrl);

		}

	}

	String companyname = "";
	String psotion = "";

	/**
	 * When the shoucang param is 1, the record is read with the newsid and newstitle keys;
	 * otherwise the positionid and positionname keys are used. Either way the id goes to
	 * requestData. Because onSucceed writes to buttons that initView looks up, the reply has to be
	 * handled after initView has run.
	 */
	private void getData()
	{
		PageParams params = PageRouter.paramsFor(PageDataKey.PostionDetilActivity);
		getData = params.getJSONObject("postionlist_jo");
		companyname = getData.optString("companyname");
		System.out.println("getData" + getData.toString());
		if (params.getInt("shoucang") == 1)
		{
			newID = getData.optString("newsid");
			companyname = getData.optString("companyname");
			psotion = getData.optString("newstitle");
			requestData(getData.optString("newsid"));

		} else
		{
			newID = getData.optString("positionid");
			companyname = getData.optString("companyname");
			psotion = getData.optString("positionname");

			requestData(getData.optString("positionid"));
		}
	}

	/**
	 * Opens the SMS composer with the body prefilled; if no activity can take the intent,
	 * startActivity throws and a toast is shown instead.
	 */
	private void goSendSms(String con)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", con);
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("exit_on_sent", true);
			startActivity(intent);
		} catch (Exception e)
		{
			Toast.makeText(PostionDetilActivity.this, "请使用默认短信分享！", 200).show();
		}

	}

	/**
	 * The dialog spans the full screen width, sits at the bottom and cannot be cancelled, so it
	 * closes only through a dismiss in onClick. Every entry is routed to onClick through this
	 * activity.
	 */
	private void initDialog()
	{
		dialogView = inflater.inflate(R.layout.share_overlayer_layout, null);
		dialog = Util.createDialog(this, dialogView);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialogView.findViewById(R.id.share_sina_weibo).setOnClickListener(this);
		dialogView.findViewById(R.id.share_immediately_friend).setOnClickListener(this);
		dialogView.findViewById(R.id.share_weixin_friend).setOnClickListener(this);
		dialogView.findViewById(R.id.share_weixin_pengyouquan).setOnClickListener(this);
		dialogView.findViewById(R.id.share_message_box).setVisibility(View.VISIBLE);
		// The QQ entry is hidden, so its case in onClick is not reached from this dialog.
		dialogView.findViewById(R.id.share_qq_friend).setVisibility(View.INVISIBLE);
		dialogView.findViewById(R.id.share_message_box).setOnClickListener(this);
		dialogView.findViewById(R.id.share_cancel_immediately).setOnClickListener(this);
	}

	private void initView()
	{
		findViewById(R.id.activity_head_back_iv).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.activity_head_titlecontent_tv);
		tv_title.setText("详情");
		tx_lay_1 = (TextView) findViewById(R.id.detail_lay_1);
		tx_lay_2 = (TextView) findViewById(R.id.detail_lay_2);
		iv_title_right = (ImageView) findViewById(R.id.activity_head_titlerightimg_iv);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.share_icon);
		iv_title_right.setOnClickListener(this);
		iv_title_right.setPadding(5, 5, 5, 5);
		tx_lay_1.setOnClickListener(this);
		tx_lay_2.setOnClickListener(this);
		detail_web_postion = (WebView) findViewById(R.id.detail_web_postion);
		detail_web_comp = (WebView) findViewById(R.id.detail_web_comp);
		detail_web_postion.setVisibility(View.VISIBLE);
		detail_web_comp.setVisibility(View.GONE);

		btn_shenqing = (Button) findViewById(R.id.btn_shenqing);
		btn_zhuangfa = (Button) findViewById(R.id.btn_zhuangfa);
		btn_shoucang = (Button) findViewById(R.id.btn_shoucang);

		btn_shenqing.setOnClickListener(this);
		btn_zhuangfa.setOnClickListener(this);
		btn_shoucang.setOnClickListener(this);


	}

	private void initWeiChat()
	{
		// Registers the app id and then handles the launching intent, so a WeChat callback that
		// started this activity is delivered to onReq and onResp.
		api = WXAPIFactory.createWXAPI(this, appid, true);
		api.registerApp(appid);
		api.handleIntent(getIntent(), this);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to both the WeChat and the Weibo helper; any exception from either one
		// is dropped.
		try
		{
			api.handleIntent(getIntent(), this);
			Facade4Share.getInstance().getiSinahelper().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e)
		{
		}

	}

	@Override
	public void onCancel(EBusinessType bType, Object arg)
	{
		super.onCancel(bType, arg);
	}

	/**
	 * Gets the WeChat helper with a callback that does nothing, only to ask it through isSupportWx
	 * whether WeChat can be used.
	 */
	private boolean isWeChatSupport()
	{
		return Facade4Share.getInstance().getiWeChatHelper(PostionDetilActivity.this,
				new ShareCallBack() {

					@Override
					public int OnError(ShareType arg0, MegType arg1)
					{
						return 0;
					}

					@Override
					public int OnComplete(ShareType arg0, MegType arg1)
					{
						return 0;
					}
				}).isSupportWx();

	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent comes first so that getIntent returns the new intent for both the WeChat and
		// the Weibo handler.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI().responseListener(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0)
	{
	}

	@Override
	public void onResp(BaseResp arg0)
	{
	}

	/**
	 * Shares detail_weburl as a web page, with the launcher icon scaled to 150x150 as its
	 * thumbnail. isSession true sends it to a chat session and false to the timeline; both callers
	 * pass a null title.
	 */
	void shareWeiXin(boolean isSession, String title)
	{
		WXWebpageObject wxWebpageObject = new WXWebpageObject(detail_weburl);

		WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);

		wxMediaMessage.description = "";
		wxMediaMessage.title = title;

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		Bitmap thumpBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		wxMediaMessage.thumbData = bmpToByteArray(thumpBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is the current time in milliseconds followed by "img", for example
		// "12345img".
		req.transaction = String.valueOf(System.currentTimeMillis() + "img");
		if (!isSession)
		{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else
		{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		req.message = wxMediaMessage;
		api.sendReq(req);

	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.activity_head_back_iv:
				PageNavigator.goBack();
				break;
			case R.id.activity_head_titlerightimg_iv:
				// shareContent is built only here, so the SMS, Weibo and in-app friend entries use
				// the text from the last time the share icon was pressed.
				if (detilJo == null)
					break;
				shareContent = "分享内容" + detilJo.optString("detailurl");
				dialog.show();
				break;
			case R.id.share_message_box:
				goSendSms(shareContent + "\n______" + "来自示例学院客户端");
				break;
			case R.id.share_qq_friend:
				dialog.dismiss();
				goSendSms(shareContent + "\n______" + "来自示例学院客户端");
				break;
			// If WeChat is not logged in, it logs in first and shares from the success callback.
			// The dialog is dismissed right away in every branch, without waiting for the login.
			case R.id.share_weixin_pengyouquan:
				if (isWeChatSupport())
				{

					if (Facade4Share.getInstance().isLogin(PostionDetilActivity.this, ShareType.WECHAT,
							PostionDetilActivity.this))
					{

						shareWeiXin(false, null);
					} else
					{
						Facade4Share.getInstance().login(PostionDetilActivity.this, ShareType.WECHAT,
								new ShareCallBack() {

									@Override
									public int OnError(ShareType arg0, MegType arg1)
									{
										return 0;
									}

									@Override
									public int OnComplete(ShareType arg0, MegType arg1)
									{
										shareWeiXin(false, null);
										return 0;
									}
								});
					}
				} else
				{
					Toast.makeText(PostionDetilActivity.this, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
				break;
			case R.id.share_weixin_friend:
				if (isWeChatSupport())
				{

					if (Facade4Share.getInstance().isLogin(PostionDetilActivity.this, ShareType.WECHAT,
							PostionDetilActivity.this))
					{

						shareWeiXin(true, null);
					} else
					{
						Facade4Share.getInstance().login(PostionDetilActivity.this, ShareType.WECHAT,
								new ShareCallBack() {

									@Override
									public int OnError(ShareType arg0, MegType arg1)
									{
										return 0;
									}

									@Override
									public int OnComplete(ShareType arg0, MegType arg1)
									{
										shareWeiXin(true, null);
										return 0;
									}
								});
					}
				} else
				{
					Toast.makeText(PostionDetilActivity.this, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
				break;
			case R.id.share_immediately_friend:
				PageRouter.paramsFor(PageDataKey.shareToFriend).put("content", shareContent);
				PageNavigator.toPageKeepSelf(PageDataKey.shareToFriend);
				dialog.dismiss();
				break;
			case R.id.share_sina_weibo:
				ShareUtil.sinaWeiboShare(this, Facade4Share.getInstance(), this, shareContent);
				dialog.dismiss();
				break;
			case R.id.share_cancel_immediately:
				dialog.dismiss();
				break;
			case R.id.btn_shenqing:
				new SendCardPopupWindow(this).sendPop(newID);
				break;
			// Dismisses the share dialog, if it is showing, and then hands the posting to the
			// contact picker.
			case R.id.btn_zhuangfa:
				dialog.dismiss();
				sendMsgData();
				break;
			// Sends a favourite request for newID; the reply in onSucceed flips isfaver and the
			// button label.
			case R.id.btn_shoucang:
				save(newID);
				break;
			case R.id.detail_lay_1:
				changTab(1);
				break;
			case R.id.detail_lay_2:
				changTab(0);
				break;
			default:
				break;
		}
	}

	private void showDialogZhiqingchun()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(PostionDetilActivity.this);
		builder.setTitle("提示：").setMessage("给发布职位的校友发送申请消息通知?").setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				requestShenqing(newID);
				dialog.dismiss();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Dispatches on the request type. For the detail reply, optInt returns 0 for a missing isfavor
	 * or isshenqing, so a missing flag shows the not-yet label.
	 */
	@Override
	public void onSucceed(EBusinessType bType, boolean isSuccess, JSONObject jo, Object arg)
	{
		super.onSucceed(bType, isSuccess, jo, arg);
		if (bType == EBusinessType.PostionDetail)
		{

			if (jo != null)
			{
				System.out.println("arg2" + jo);
				detilJo = jo.optJSONObject("positiondetail");
				detail_weburl = detilJo.optString("detailurl");
				web_compUrl = detilJo.optString("comurl");
				isfaver = detilJo.optInt("isfavor");
				isShenqing = detilJo.optInt("isshenqing");
				loadWebView(detail_web_postion, detail_weburl);
				if (isfaver == 0)
				{
					btn_shoucang.setText("收藏");
				} else
				{
					btn_shoucang.setText("已收藏");
				}
				if (isShenqing == 0)
				{
					btn_shenqing.setText("申请职位");
				} else
				{
					btn_shenqing.setText("已申请");
				}
			}
		} else if (bType == EBusinessType.shenqingzhiwei)
		{
			String failMsg = jo.optString("failmsg");
			if (jo.optInt("response") == 1)
			{
				Toast.makeText(PostionDetilActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
				btn_shenqing.setText("已申请");
			} else
			{
				Toast.makeText(PostionDetilActivity.this, failMsg, Toast.LENGTH_SHORT).show();
			}

		} else if (bType == EBusinessType.FavouriteNews)
		{
			if (isfaver == 0)
			{
				Toast.makeText(PostionDetilActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				isfaver = 1;
				btn_shoucang.setText("已收藏");
			} else
			{
				isfaver = 0;
				btn_shoucang.setText("收藏");
				Toast.makeText(PostionDetilActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
			}
			detail_web_postion.reload();
		}
	}


	/**
	 * Turns on JavaScript, cache-first loading and pinch zoom, and hides the zoom buttons when the
	 * SDK string parses to 11 or higher; if parsing fails, that step is skipped.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebView(WebView detail_web, String weburl)
	{

		detail_web.getSettings().setJavaScriptEnabled(true);
		detail_web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		detail_web.getSettings().setBuiltInZoomControls(true);
		try
		{
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11)
			{
				detail_web.getSettings().setDisplayZoomControls(false);
			}
		} catch (Exception e)
		{
		}

		detail_web.loadUrl(weburl);

		// The client is attached after loadUrl, and it takes over every link navigation
		// afterwards.
		detail_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}

			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{

				Log.e("fan", "url-----" + url);

				String id = url.replace("webdata://", "").replace(";", "");

				Log.e("fan", "id-----" + id);

				PageParams params = PageRouter.paramsFor(PageDataKey.peopleInfo);

				params.put("userid", LocalBusiness.getUserId());

				params.put("srcPeopleFriendId", id);

				PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);

				// Returning true keeps the WebView from loading the link itself; the people-info
				// page is opened instead.
				return true;
			}
		});

	}

	/**
	 * Each request model carries the id together with the current user id and token, and the reply
	 * comes back through onSucceed under the model's business type.
	 */
	private void requestData(String positionID)
	{
		BaseModel model = EBusinessType.PostionDetail.createModel(PostionDetilActivity.this);
		model.putReqParam("positionid", positionID);
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.requestData();
	}

	final void requestShenqing(String positionID)
	{
		BaseModel model = EBusinessType.shenqingzhiwei.createModel(PostionDetilActivity.this);
		model.putReqParam("positionid", positionID);
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.requestData();
	}

	/**
	 * The favourite request sends newID as favorcontent with type 2; the same call is used both to
	 * add and to remove a favourite.
	 */
	private void save(String content)
	{
		BaseModel model = EBusinessType.FavouriteNews.createModel(this);
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("favorcontent", content);
		model.putReqParam("type", 2);
		model.requestData();
	}

	/**
	 * Passes the id, title and detail URL to the contact picker page, keeping this page on the
	 * stack.
	 */
	private void sendMsgData()
	{
		PageParams params = PageRouter.paramsFor(PageDataKey.selectContact);
		params.put("newsId_s", newID );
		params.put("newsTitle_s", psotion);
		params.put("newsUrl_s", detail_weburl);
		PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
	}

	/**
	 * getData runs before setContentView, so its request goes out before any view exists.
	 * initDialog needs the inflater set above, and initWeiChat must run before any intent or share
	 * handling, because those paths use api.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		context = this;
		getData();
		this.setContentView(R.layout.postiondetilinfo);
		initView();
		initDialog();
		initWeiChat();

	}

	/**
	 * Weibo error code 0 means shared, 1 cancelled, and 2 failed with the SDK's message; any other
	 * code is ignored.
	 */
	@Override
	public void onResponse(BaseResponse baseResp)
	{
		switch (baseResp.errCode)
		{
			case 0:
				Util.myToast(this, "分享成功！");
				break;
			case 1:
				Util.myToast(this, "分享取消！");
				break;
			case 2:
				Util.myToast(this, baseResp.errMsg + ":" + "失败！");
				break;
			default:
				break;
		}
	}

	private void setWebAction()
	{
	}
}
