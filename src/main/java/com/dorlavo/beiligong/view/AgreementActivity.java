/*
 * Shows the terms-and-privacy page in a WebView with JavaScript enabled, loading
 * "Detail/UserAgreement" under the base URL from UrlConst.getPortUrl(). The back row returns
 * through PageNavigator.
 */
package com.dorlavo.beiligong.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.im.UrlConst;

import unnamed.PageNavigator;

public class AgreementActivity extends BaseActivity {
	private WebView wv_agreement;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initView();
	}

	private void initView() {
		// The activity itself is the listener, and its onClick passes the view to the parent class
		// first.
		findViewById(R.id.ll_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_base_title);
		tv_title.setText("使用条款和隐私");
		wv_agreement = (WebView) findViewById(R.id.wv_agreement);

		// 启用支持javascript
		WebSettings settings = wv_agreement.getSettings();
		settings.setJavaScriptEnabled(true);
		wv_agreement.loadUrl(UrlConst.getPortUrl() + "Detail/UserAgreement");

		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// passing it to another app.
		wv_agreement.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_back:
			PageNavigator.goBack();
			break;

		default:
			break;
		}
	}
}
