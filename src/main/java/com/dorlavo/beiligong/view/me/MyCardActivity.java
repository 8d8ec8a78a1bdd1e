/*
 * Shows the user's card details or, if there are none, an apply button. init wires the header and
 * links and requests WodeXiaoyouCard. onSucceed passes that reply's nested wodexiaoyuanka object
 * to setData, which fills the card and swaps the no-card layout for the card layout. Tapping apply
 * first sends IsShenqingxiaoyouka; its reply either shows a toast that an application exists or
 * opens the apply page. Every failed request shows the same network toast.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;
import unnamed.ToastHelper;
import unnamed.StringUtil;

public class MyCardActivity extends BaseActivity {

	private TextView card_apply;
	private LinearLayout ll_no_card, ll_with_card;

	/**
	 * Overwritten by each IsShenqingxiaoyouka reply; a missing field reads as 0 and counts as not
	 * applied.
	 */
	private int isshenqing = 0;//是否申请校友卡，默认值为0:未申请过，1:已申请过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);

		init();
	}

	private void init() {
		// 头部
		((TextView) findViewById(R.id.tv_header_tab_title)).setText("校友卡");
		findViewById(R.id.ib_header_tab_left).setOnClickListener(this);

		// 黄页
		findViewById(R.id.tv_beiligong).setOnClickListener(this);
		// 广告
		findViewById(R.id.tv_advertise).setOnClickListener(this);

		card_apply = (TextView) findViewById(R.id.card_apply);
		card_apply.setOnClickListener(this);
		// The button stays visible until setData finds card data.
		card_apply.setText("校友卡申请");

		ll_no_card = (LinearLayout) findViewById(R.id.ll_no_card);// (无校友卡界面)
		ll_with_card = (LinearLayout) findViewById(R.id.ll_with_card);// (有校友卡界面)

		requestContent();
	}

	private void requestContent() {
		// 请求我的校友卡信息
		EBusinessType.WodeXiaoyouCard.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData();
	}

	// 判断是否申请过
	private void requestXiaoyouCard() {
		EBusinessType.IsShenqingxiaoyouka.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData();
	}

	/**
	 * 对返回的JsonObject进行处理，分配到指定的控件上
	 * 
	 * @param response
	 */
	private void setData(JSONObject response) {
		// A null object, as when wodexiaoyuanka is absent, leaves the no-card layout showing.
		if (response != null) {
			String iconing = response.optString("iconing");
			String username = response.optString("username");
			String departmentname = response.optString("departmentname");
			String classname = response.optString("classname");
			String cardtype = response.optString("cardtype");
			String cardnumber = response.optString("cardnumber");

			/**
			 * 所有字段都为空时不显示校友卡
			 * */

			CircleImageView imageView = (CircleImageView) findViewById(R.id.iv_my_card_img);
			// Returning before any view changes keeps the apply button and the no-card layout
			// visible.
			if (StringUtil.isBlank(iconing) && StringUtil.isBlank(username)
					&& StringUtil.isBlank(departmentname)
					&& StringUtil.isBlank(classname)
					&& StringUtil.isBlank(cardtype)
					&& StringUtil.isBlank(cardnumber)) {
				return;
			}

			ImageLoader.getInstance().displayImage(iconing, imageView);
			((TextView) findViewById(R.id.tv_my_card_name))
					.setText(username);
			((TextView) findViewById(R.id.tv_my_card_xueyuan))
					.setText(departmentname);
			((TextView) findViewById(R.id.tv_my_card_zhuanye))
					.setText(classname);
			((TextView) findViewById(R.id.tv_my_card_dengji))
					.setText(cardtype);
			((TextView) findViewById(R.id.tv_my_card_num))
					.setText("卡号:" + cardnumber);

			// A single non-blank field is enough to switch to the card layout and hide the apply
			// button.
			card_apply.setVisibility(View.GONE);
			ll_no_card.setVisibility(View.GONE);
			ll_with_card.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_apply:
			requestXiaoyouCard();// 判断是否申请过
			break;

		case R.id.tv_beiligong:
			PageNavigator.toPageKeepSelf(PageDataKey.business);
			break;

		case R.id.tv_advertise:
			PageNavigator.toPageKeepSelf(PageDataKey.advertise);
			break;

		case R.id.ib_header_tab_left:
			PageNavigator.goBack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean arg1,
			JSONObject response1, Object requestCode) {
		super.onSucceed(eBusinessType, arg1, response1, requestCode);
		Log.d("cardlog", "response   " + response1);
		if (EBusinessType.IsShenqingxiaoyouka == eBusinessType) {
			Log.i("cardlogapi", "校友卡接口访问成功");
			// optInt gives 0 for a missing field, which takes the not-applied branch and opens the
			// apply page.
			isshenqing = response1.optInt("isshenqing");

			if (isshenqing == 1) {
				// 已申请过
				// 提醒用户申请过校友卡
				Toast.makeText(this, "您已申请过校友卡", Toast.LENGTH_SHORT).show();
			} else {
				// 未申请过
				// 跳转到申请校友卡界面
				PageNavigator.toPageKeepSelf(PageDataKey.apply_card);
			}
		} else if (EBusinessType.WodeXiaoyouCard == eBusinessType) {
			// optJSONObject returns null when the key is absent or is not an object, and setData
			// checks for that null.
			JSONObject response = response1.optJSONObject("wodexiaoyuanka");
			setData(response);
		}

	}

	@Override
	public void onErrorResult(EBusinessType eBusinessType, String arg1,
			String arg2, Object requestCode) {
		super.onErrorResult(eBusinessType, arg1, arg2, requestCode);
		Log.d("cardlog", "arg1   " + arg1 + "arg2    " + arg2);
		// The same toast appears for every failed request, whatever its type.
		ToastHelper.show(this, "请检查您的网络连接");
	}

}
