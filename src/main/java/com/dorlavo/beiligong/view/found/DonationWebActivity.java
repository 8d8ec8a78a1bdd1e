/*
 * Shows a donation page in a WebView and hands its payment step to a native screen. onCreate reads
 * the user's ID and photo, sets up the title bar and asks the server for the donation URL. The
 * reply completes webUrl and posts code 417 to the handler, which loads that URL in the WebView.
 * When the page follows a link whose tyption query value is Don_fun_wxjzPacevent, the order ID is
 * cut from that link and code 419 opens DonationSelectActivity under request 422. A RESULT_OK
 * return loads webUrl again.
 */
package com.dorlavo.beiligong.view.found;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import org.json.JSONObject;

import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class DonationWebActivity extends BaseActivity{
	String webUrl = "";
	String OrderID = "";
	String userId = "";	//用户ID
	String userPicUr = "";
	String tyption = "";

	private TextView tv_title; // 标题

	private RelativeLayout rl_title_left; // 头部左边按钮

	private WebView wb_donationweb;	//捐赠网页
	
	private TextView iv_title_right2; // 头部右边第二个按钮
	

	/**
	 * Built on the activity's thread when the activity is constructed, so each code posted here
	 * from a network callback runs its Toast or WebView work on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 409: // 请求网络接口失败
				Toast.makeText(DonationWebActivity.this, "网络连接不畅，请稍后重试", 1000).show();
				break;
			case 417: // 获取URL接口成功
				initWebView();
				break;
			case 418: // 获取URL请求失败
				Toast.makeText(DonationWebActivity.this, "链接获取失败，请稍后重试", 1000).show();
				break;
			case 419:
				// Request code 422 is the one onActivityResult checks before reloading the page.
				Intent intent = new Intent(DonationWebActivity.this, DonationSelectActivity.class);
				intent.putExtra("OrderID", OrderID);
				startActivityForResult(intent, 422);
				break;
			case 420:
				Toast.makeText(DonationWebActivity.this, "订单信息获取失败，请稍后重试", 1000).show();
				break;
			}
		}
	};
	
	//获取订单信息
	private void getOrderInfo() {
		RequestParams params = new RequestParams();
		params.put("OrderID", OrderID);
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "GetOrderInfo", params, new StringResponseHandler() {
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				handler.sendEmptyMessage(419);
			};
			
			public void onSuccess(String cont) {
				super.onSuccess(cont);
				handler.sendEmptyMessage(419);
			};
		});
	}
	
	//从url中获取tyption所对应的value，没有时返回空字符串
	final String getParameter(String url) {
		Uri uri = Uri.parse(url);
		String result = uri.isHierarchical() ? uri.getQueryParameter("tyption") : null;
		if(result == null) {
			return "";
		} else {
			return result;
		}
	}
	
	// 获取捐赠URL
	private void getUrl() {
		SIKJHttp.getInstance().post(
				UrlConst.getPortUrl() + "GetPostDonateUrl", null,
				new StringResponseHandler() {
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						handler.sendEmptyMessage(418);
					};

					public void onSuccess(String cont) {
						super.onSuccess(cont);
						try {
							JSONObject jsonObject = new JSONObject(cont);
							webUrl = jsonObject.getString("PostUrl") + "&ac_userid=" + userId + "&user_photo=" + userPicUr + "&SourceType=" + 1;
							UIUtils.log("拼接过的URL：" + webUrl);
							handler.sendEmptyMessage(417);
						} catch (Exception e) {

						}
					};
				});
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);

		tv_title.setText(getResources().getString(R.string.donation_title));
		rl_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	final void initWebView() {
		wb_donationweb = (WebView)findViewById(R.id.wb_donationweb);
		
		//设置支持Javascript
		wb_donationweb.getSettings().setJavaScriptEnabled(true);
		
		wb_donationweb.loadUrl(webUrl);
	
		wb_donationweb.setWebViewClient(new WebViewClient() {
		
			//访问某链接时，此方法被调用，
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//如果该字符串中有tyption则会获取其值，否则为空字符串
				tyption = getParameter(url);
				UIUtils.log("setWebViewClient---url--" + url);
				// Returning true stops the WebView from loading this link and opens the native
				// payment screen instead. Every other link gets the default handling.
				if ("Don_fun_wxjzPacevent".equals(tyption)) {
					// Takes the whole second '&'-separated piece, so
					// "h/p?tyption=Don_fun_wxjzPacevent&OrderID=5" yields "OrderID=5", key
					// included.
					OrderID = url.split("&")[1];
					UIUtils.log("支付事件和订单ID" + tyption + ":" + OrderID);
					handler.sendEmptyMessage(419);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		
		wb_donationweb.setWebChromeClient(new WebChromeClient() {
			
			
			//使用JavaScript的alert功能
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 422:
			// -1 is RESULT_OK; any other result leaves the current page as it is.
			if(-1 == resultCode)
				initWebView();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation_web);
		// Read before getUrl runs, because both values are written into the donation URL.
		userId = LocalBusiness.getUserId();
		userPicUr = LocalBusiness.getUserPic(this);
		
		initView();
	
		getUrl();
		initWebView();
		iv_title_right2 = (TextView) findViewById(R.id.iv_title_right2);
	}
}
