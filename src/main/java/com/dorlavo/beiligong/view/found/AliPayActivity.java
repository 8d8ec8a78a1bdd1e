/*
 * Hosts a payment web page in a WebView, loading the URL from the AlipayUrl intent extra with
 * JavaScript enabled. Navigation is checked against two fixed URLs. Reaching the first ends the
 * screen with RESULT_OK. Reaching the second shows a cancel toast and ends the screen without
 * setting a result, and any other URL loads as usual.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

public class AliPayActivity extends BaseActivity{
	private WebView wb_alipaynweb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		Intent data = getIntent();
		final String alipayUrl= data.getStringExtra("AlipayUrl");
		wb_alipaynweb = (WebView) findViewById(R.id.wb_alipaynweb);

		wb_alipaynweb.getSettings().setJavaScriptEnabled(true);
		wb_alipaynweb.loadUrl(alipayUrl);
		wb_alipaynweb.setWebViewClient(new WebViewClient(){
			 @Override  
		     public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 if("http://weixin.qq.com/r/OEzUzGjEzTWyrSyv9xkq".equals(url)){
					 setResult(RESULT_OK);
					 finish();
				 } else if("http://pay.example/WxPay/WxPayAPI".equals(url)){
					 Toast.makeText(AliPayActivity.this, "取消支付", 1000).show();
					 finish();
				 }else{
					 return super.shouldOverrideUrlLoading(view, url);  
				 }
				 // Returning true for both matched URLs keeps the WebView from loading them while
				 // the screen closes.
				 return true;
		     }
			 
		});
		
		wb_alipaynweb.setWebChromeClient(new WebChromeClient() {
		
			@Override  
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {  
			    return super.onJsAlert(view, url, message, result);
		    }  
		});
		 
	}
}
