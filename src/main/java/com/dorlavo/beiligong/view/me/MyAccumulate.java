/*
 * Shows the user's points balance and opens the points-rules and points-history pages. onCreate
 * builds the views and then requests MyJifen. onSucceed passes that reply to setData, which fills
 * three labels and keeps the earned and spent totals in fields. A tap on either history row puts a
 * type and the matching total into the history page's params before navigating, so the totals come
 * from the last reply and are 0 before it arrives.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageParams;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class MyAccumulate extends BaseActivity {

	private static final String TAG = "MyAccumulate";

	private TextView btn_get_jifen, tv_get_jifen_history,
			tv_sale_jifen_history, tv_my_jifen;
	private RelativeLayout rl_get_jifen_history, rl_sale_jifen_history;
	/**
	 * Earned total from the last MyJifen reply; it stays 0 until that reply is handled.
	 */
	private int get_sum = 0;
	private int sale_sum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_get_jifen);
		initView();
		requestAccumulate();
	}

	private void initView() {
		// 标题
		((TextView) findViewById(R.id.tv_header_tab_title)).setText("我的积分");
		// 返回
		findViewById(R.id.ib_back).setOnClickListener(this);
		// 获取积分
		btn_get_jifen = (TextView) findViewById(R.id.btn_get_jifen);
		btn_get_jifen.setOnClickListener(this);
		// 积分获得记录
		rl_get_jifen_history = (RelativeLayout) findViewById(R.id.rl_get_jifen_history);
		rl_get_jifen_history.setOnClickListener(this);
		// 积分兑换记录
		rl_sale_jifen_history = (RelativeLayout) findViewById(R.id.rl_sale_jifen_history);
		rl_sale_jifen_history.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_back:
			PageNavigator.goBack();
			break;

		case R.id.btn_get_jifen:
			PageNavigator.toPageKeepSelf(PageDataKey.pointsLawActivity);
			break;

		case R.id.rl_get_jifen_history:
			// The params are fetched and filled before toPageKeepSelf opens the page with the same
			// key; this branch stores get_sum under "get_sum", and the sale branch stores sale_sum
			// under "sale_sum".
			PageParams pp = PageRouter
					.paramsFor(PageDataKey.jifenHistoryActivity);
			// 获取积分的记录
			pp.put("type", "get");
			pp.put("get_sum", get_sum);
			PageNavigator.toPageKeepSelf(PageDataKey.jifenHistoryActivity);
			break;

		case R.id.rl_sale_jifen_history:
			PageParams spp = PageRouter
					.paramsFor(PageDataKey.jifenHistoryActivity);
			// 兑换积分的记录
			spp.put("type", "sale");
			spp.put("sale_sum", sale_sum);
			PageNavigator.toPageKeepSelf(PageDataKey.jifenHistoryActivity);
			break;
		}
	}

	private void requestAccumulate() {
		EBusinessType.MyJifen.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData();
	}

	private void setData(JSONObject response) {
		// Labels are looked up each time a reply arrives, not in initView.
		tv_my_jifen = (TextView) findViewById(R.id.tv_my_jifen);
		int current_sum = response.optInt("shengyujifen");
		tv_my_jifen.setText(new StringBuilder(String.valueOf(current_sum))
				.toString());

		get_sum = response.optInt("alljifen");
		tv_get_jifen_history = (TextView) findViewById(R.id.tv_get_jifen_history);
		tv_get_jifen_history.setText(new StringBuilder(String.valueOf(get_sum))
				.append("分").toString());

		// Spent points are derived as earned minus remaining, e.g. alljifen 500 and shengyujifen
		// 120 give 380; a missing field reads as 0.
		sale_sum = response.optInt("alljifen")
				- response.optInt("shengyujifen");
		tv_sale_jifen_history = (TextView) findViewById(R.id.tv_sale_jifen_history);
		tv_sale_jifen_history.setText(new StringBuilder(String.valueOf(sale_sum))
				.append("分").toString());
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean arg1,
			JSONObject response, Object requestCode) {
		super.onSucceed(eBusinessType, arg1, response, requestCode);
		// Only the MyJifen reply fills the labels.
		if (eBusinessType == EBusinessType.MyJifen) {
			setData(response);
		}
	}

}
