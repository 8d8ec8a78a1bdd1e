package com.dorlavo.beiligong.view.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.BaseActivity;

/**
 * Payment choice for a donation order of DonationWebActivity (extra "OrderID"): WeChat pay, Alipay or bank card.
 * The pay page runs in AliPayActivity ("AlipayUrl"); when it reports the payment done (RESULT_OK) this screen
 * answers RESULT_OK too, so that the donation page reloads.
 */
public class DonationSelectActivity extends BaseActivity {

	private static final int PAY = 1;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation_select);
		orderId = getIntent().getStringExtra("OrderID");
		findViewById(R.id.rl_title_left).setOnClickListener(this);
		findViewById(R.id.tv_pay_weixin).setOnClickListener(this);
		findViewById(R.id.tv_pay_alipay).setOnClickListener(this);
		findViewById(R.id.tv_pay_cmb).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String page;
		switch (v.getId()) {
		case R.id.tv_pay_weixin:
			page = UrlConst.setting("pay.weixin", "http://pay.example/WxPay/WxPayAPI");
			break;
		case R.id.tv_pay_alipay:
			page = UrlConst.setting("pay.alipay", DonationPageActivity.url_zhifubao);
			break;
		case R.id.tv_pay_cmb:
			page = UrlConst.setting("pay.mobile", DonationPageActivity.url_mobile);
			break;
		default:
			finish();
			return;
		}
		Intent intent = new Intent(this, AliPayActivity.class);
		intent.putExtra("AlipayUrl", page + "?OrderID=" + orderId);
		startActivityForResult(intent, PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PAY && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
