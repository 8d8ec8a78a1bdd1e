/*
 * Shows a donation web page in a WebView, choosing between the mobile-pay page and the Alipay page
 * from the type parameter passed in by the caller.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

public class DonationPageActivity extends BaseActivity {
	
	private WebView wv_donation;

	public static final int MOBILE_PAY = 1;//手机网上捐赠
	public static final int ZHIFUBAO_PAY = 2;//支付宝捐赠
	
	public static final String url_mobile = "http://foundation.example/jsp/plugin/contribute/mobilepay.jsp";
	public static final String url_zhifubao = "http://foundation.example/jsp/plugin/contribute/mobilealipay.jsp";
	private int type = -1;
 	private void init() {
		findViewById(R.id.titlbar_back_id).setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.title);
		// Any type other than MOBILE_PAY, including the default -1, selects the Alipay title and
		// page.
		title.setText(type == MOBILE_PAY ? "手机网上捐赠" : "支付宝捐赠");
		
		wv_donation = (WebView) findViewById(R.id.wv_donation);
        // 得到设置属性的对象
        WebSettings ws = wv_donation.getSettings();
        ws.setJavaScriptEnabled(true); // 启用JavaScript
        ws.setSupportZoom(true); // 支持缩放
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The same type test as the title picks the address, so title and page always agree.
        wv_donation.loadUrl(
        		type == MOBILE_PAY ? url_mobile : url_zhifubao);
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlbar_back_id:
			PageNavigator.goBack();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_of_webpage_donation);
		// Read before init because init picks the title and URL from type.
		type = selfData.getInt("type");
		init();
	}
}
