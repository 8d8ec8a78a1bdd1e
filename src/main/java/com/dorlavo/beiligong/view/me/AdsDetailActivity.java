/*
 * Shows one advertisement's detail page in a WebView, loading the contenturl value read from
 * selfData.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

/**
 * Advertising details Interface
 */
public class AdsDetailActivity extends BaseActivity {
	
	private WebView web_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_detail);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("详情");
		
		findViewById(R.id.iv_back).setOnClickListener(this);
		
		web_content = (WebView) findViewById(R.id.web_content);
		web_content.getSettings().setJavaScriptEnabled(true);  	//设置WebView属性，能够执行Javascript脚本 
		
		web_content.getSettings().setPluginState(WebSettings.PluginState.ON);
		web_content.getSettings().setBuiltInZoomControls(true);
		web_content.setSaveEnabled(true);
		// contenturl is the same key AdvertisingActivity puts into this page's parameters before
		// navigating here.
		String contenturl = selfData.getString("contenturl");
		web_content.loadUrl(contenturl);
		
		// A plain WebViewClient keeps link navigation inside this WebView rather than opening
		// another app.
		web_content.setWebViewClient(new WebViewClient());
	}


	@Override
	public void onClick(View v) {
		// Any click closes the page; iv_back is the only view given this listener in init.
		finish();
	}
}
