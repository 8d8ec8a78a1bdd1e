/*
 * Shows a question list web page in a WebView, built from the help base URL plus the current
 * user's id, name and picture as query values, and puts a right title button that opens the page
 * for posting a new question. onCreate sets the act_seek_help layout before initView, which finds
 * every widget by id in it. The left title button first steps back through the WebView's own
 * history and leaves the screen only when there is none.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;

public class SeekHelpActivity extends BaseActivity {
	private TextView   iv_title_right2;
	private WebView    wv_help;
	
	private void initView(){
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		iv_title_right2=(TextView)findViewById(R.id.iv_title_right2);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setOnClickListener(this);
		iv_title_right2.setText("求助");
		wv_help=(WebView) findViewById(R.id.wv_help);
		// The user id, name and picture are appended as raw values in that order after the fixed
		// path on the help base URL.
		String url=LocalBusiness.getHelpUrl()+"index.php/Home/Index/quertionlist?userid="+LocalBusiness.getUserId()+"&name="+LocalBusiness.getUserName()+"&headimg="+LocalBusiness.getUserPic(this);
		// Clearing the cache and session cookies just before loadUrl means each visit starts
		// without earlier WebView state.
		wv_help.clearCache(true);
		CookieManager.getInstance().removeSessionCookie();
		wv_help.loadUrl(url);
		wv_help.getSettings().setJavaScriptEnabled(true);//设置支持javascript
		wv_help.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Copies each page's HTML title into the centre title bar, so the header follows
		// navigation inside the web content.
		wv_help.setWebChromeClient(new WebChromeClient(){
            // 获取网页标题
			 @Override  
		        public void onReceivedTitle(WebView view, String title) {
		            super.onReceivedTitle(view, title);
		            TextView  title_page=(TextView)findViewById(R.id.tv_title_center);
		            title_page.setText(title);
		        }	
		});
		wv_help.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_help.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wv_help.setWebViewClient(new WebViewClient() 
	    {  
	        @Override  
	        public void  onPageFinished(WebView view, String url)  
	        {   
	        
	        } 
	        // Loading the URL in the same view and returning true keeps every link click inside
	        // this WebView instead of handing it to another app.
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url)  
	        {
				view.loadUrl(url);
	            return true;
	        }  
	    });  
		 CookieManager cookieManager = CookieManager.getInstance();
		 cookieManager.getCookie(url);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.iv_title_left:
			// canGoBack reports whether the WebView has earlier pages; only when it has none does
			// the activity leave through PageNavigator.
			if (wv_help.canGoBack()) {
				wv_help.goBack(); 
			}else{
			
			PageNavigator.goBack();
			}
			break;
		case R.id.iv_title_right2://新建提问
			PageNavigator.toPageKeepSelf(PageDataKey.publicHelp);
			break;
		default:
			break;
		}
	}
		@Override
		public void onErrorResult(EBusinessType sencod, String firstType,
				String secondType, Object object) {
			super.onErrorResult(sencod, firstType, secondType, object);
		}

		@Override
		public void onSucceed(EBusinessType sencod, boolean isCache, JSONObject data,
				Object object) {
			super.onSucceed(sencod, isCache, data, object);
		}

		@Override
		public void onCancel(EBusinessType sendData, Object object) {
			super.onCancel(sendData, object);
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_seek_help);
			initView();
		}

		@Override
		protected void onResume() {
			super.onResume();
		}
		private void initData() {
			
		}
	}
