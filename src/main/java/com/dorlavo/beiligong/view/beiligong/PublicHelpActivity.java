/*
 * Shows the public help web pages in a WebView for the signed-in user and links the page's file
 * inputs to a photo picker. initView builds the start URL from the help base URL plus userid, name
 * and headimg query values, then clears the cache and session cookies. It also keeps every link
 * inside the WebView. When the page asks for a file, ChormClient stores the WebView callback in
 * muploadMsg and opens the photo dialog. onActivityResult later answers that callback with a
 * gallery Uri, a camera file Uri or null.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.view.BaseActivity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import unnamed.PageNavigator;

public class PublicHelpActivity extends BaseActivity {
	private WebView wv_public;
	private List<String> list;
	PaizhaoDialogUtil dialog;
	ValueCallback muploadMsg;

	private void initView() {
		findViewById(R.id.btn_title_left).setOnClickListener(this);
		dialog = new PaizhaoDialogUtil(this);
		wv_public = (WebView) this.findViewById(R.id.wv_public);
		// The cache and session cookies are cleared first, so the page starts without state left
		// from an earlier visit.
		wv_public.clearCache(true);
		CookieManager cm = CookieManager.getInstance();
		cm.removeSessionCookie();
		String url = LocalBusiness.getHelpUrl() + "index.php/Home/Index/index?"
				+ "userid=" + LocalBusiness.getUserId()
				+ "&name=" + LocalBusiness.getUserName()
				+ "&headimg=" + LocalBusiness.getUserPic(this);
		wv_public.loadUrl(url);
		wv_public.getSettings().setJavaScriptEnabled(true);
		wv_public.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_public.requestFocus();
		wv_public.setWebChromeClient(new ChormClient(this));
		wv_public.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_public.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv_public.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String uri) {
				// Loading the URL here and returning true keeps all navigation inside this WebView
				// instead of handing links to another app.
				view.loadUrl(uri);
				return true;
			}

			public void onPageFinished(WebView webview, String string) {

			}
		});

	}

	private void selectPic() {

		// The gallery and camera results come back through onActivityResult under request codes 1
		// and 2.
		dialog.showDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("rsd", requestCode + "--" + resultCode);
		switch (requestCode) {
		// 如果是直接从相册获取
		case 1:
			// 取消选择时没有返回数据
			Uri result = data == null ? null : data.getData();
			// On cancel null is passed, so every chooser request still gets exactly one answer
			// through the stored callback.
			muploadMsg.onReceiveValue(result);
			break;
		// 如果是用户去拍照
		case 2:
			File file = new File(PhotoUtil.getCurrentPhotoPath());
			// The camera photo is read from the path PhotoUtil holds. It is used only when the
			// result is OK and the file exists; otherwise the callback gets null.
			if (resultCode == RESULT_OK && file.exists()) {
				muploadMsg.onReceiveValue(Uri.fromFile(file));
			} else {
				muploadMsg.onReceiveValue(null);
			}
			break;
		}

	}

	class ChormClient extends WebChromeClient {

		public ChormClient(PublicHelpActivity publicHelpActivity) {
			this.activity = publicHelpActivity;
		}

		PublicHelpActivity activity;

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Each page title replaces the screen title.
			TextView tv_title = (TextView) activity
					.findViewById(R.id.tv_title);
			tv_title.setText(title);
		}

		public void openFileChooser(ValueCallback uploadMsg) {
			activity.muploadMsg = uploadMsg;
			activity.selectPic();
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			activity.muploadMsg = uploadMsg;
			activity.selectPic();
		}

		public void openFileChooser(ValueCallback uploadMsg,
				String acceptType, String capture) {
			activity.muploadMsg = uploadMsg;
			activity.selectPic();
		}

	}

	/**
	 * These overrides only pass the call on to BaseActivity.
	 */
	@Override
	public void onCancel(EBusinessType requestType, Object session) {
		super.onCancel(requestType, session);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_left:
			// Back walks the web history first and leaves through PageNavigator only from the
			// first page.
			if (wv_public.canGoBack())
				wv_public.goBack();
			else {
				PageNavigator.goBack();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_publoc_help);
		Log.i("rsd", "---------===");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onErrorResult(EBusinessType requestType, String showMsg,
			String serverMsg, Object session) {
		super.onErrorResult(requestType, showMsg, serverMsg, session);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(EBusinessType requestType, boolean isCacheResult,
			JSONObject result, Object session) {
		super.onSucceed(requestType, isCacheResult, result, session);
	}

}
