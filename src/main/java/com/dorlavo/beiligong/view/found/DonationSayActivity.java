package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

/**
 * Donation information page of DonationActivity: "type" 2 = the foundation's introduction, 1 = how to donate.
 * A web page of the API host (like the user agreement), in the donation web-page layout.
 */
public class DonationSayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_of_webpage_donation);
		// Only type 2 gets the organisation title; any other value gets the donation-instructions
		// title. The value also goes unchanged into the page query.
		int type = selfData.getInt("type");
		findViewById(R.id.titlbar_back_id).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(type == 2 ? "示例公益机构" : "捐赠说明");
		WebView web = (WebView) findViewById(R.id.wv_donation);
		// JavaScript is turned on before the page loads.
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(UrlConst.getUrl("Detail/DonationSay?type=" + type));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlbar_back_id) {
			PageNavigator.goBack();
		}
	}
}
