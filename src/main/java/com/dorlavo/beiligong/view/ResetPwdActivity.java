/*
 * Reset-password page whose submit button runs requestReset. That method checks, in order, that
 * both fields are filled, that they match, that the trimmed password has at least six characters
 * and that it holds only ASCII letters and digits. It stops with a toast at the first check that
 * fails. When all checks pass it sends a ResetPasswd request carrying the MD5 of the untrimmed
 * password and the locally stored user name. The reply arrives in onSucceed, and the back icon
 * simply returns to the previous page.
 */
package com.dorlavo.beiligong.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;

import org.json.JSONObject;

import unnamed.Md5Util;
import unnamed.PageNavigator;

public class ResetPwdActivity extends BaseActivity {

	private static final String TAG = "ResetPwdActivity";

	private EditText et_password;
	private EditText et_sure_password;

	/**
	 * 检测是否正确输入密码
	 */
	private boolean check(String str) {
		// The result is true only if every character is a-z, A-Z or 0-9, and the loop stops at the
		// first other character. An empty string returns true because the loop never runs, which
		// is why the emptiness and length checks come first.
		boolean isRight = true;
		for (int i = 0; i < str.length(); i++) {
			char a = str.charAt(i);
			if ((a >= 'a' && a <= 'z') || (a >= '0' && a <= '9')
					|| (a >= 'A' && a <= 'Z')) {
				isRight = true;
			} else {
				isRight = false;
				break;
			}
		}
		return isRight;
	}

	private void initView() {
		findViewById(R.id.iv_back_my_title).setOnClickListener(this);
		findViewById(R.id.btn_goin_register).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_lab_title)).setText("重置密码");
		et_password = (EditText) findViewById(R.id.pass);
		et_sure_password = (EditText) findViewById(R.id.surepass);
	}

	private void requestReset() {
		if (!Util.checkInputEmpty(et_password, et_sure_password)) {
			Toast.makeText(this, "提交内容不能为空！", 200).show();
			return;
		}
		//判断密码是否相对应
		if (!et_password.getText().toString().equals(et_sure_password.getText().toString())) {
			// The fields are compared untrimmed, so "abc123" and "abc123 " count as different.
			Toast.makeText(this, "两次输入密码不一致！", 200).show();
			return;
		}
		//判断密码长度
		if (et_password.getText().toString().trim().length() < 6) {
			// Length is measured after trimming, so " abcde " (7 characters) fails as 5.
			Toast.makeText(this, "密码太短，至少6个字符!", 200).show();
			return;
		}
		//判断是否是字母或者数字
		if (!check(et_password.getText().toString().trim())) {
			Toast.makeText(this, "请输入6-16位字母、数字!", 200).show();
			return;
		}
		//请求服务器
		EBusinessType
				.ResetPasswd
				.createModel(this)
				.putReqParam("newpasswd",
						Md5Util.md5(et_password.getText().toString()))
				.putReqParam("username", LocalBusiness.getUserName())
				.requestData();
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back_my_title:
				PageNavigator.goBack();
				break;
			case R.id.btn_goin_register:
				requestReset();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resetpwd);
		initView();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isError,
						  JSONObject responseJson, Object tag) {
		super.onSucceed(businessType, isError, responseJson, tag);
		if (responseJson != null) {
			// Only a response value of 1 counts as success and moves to the login page; any other
			// value shows the server's failmsg, and a null reply does nothing.
			if (responseJson.optInt("response") == 1) {
				Toast.makeText(this, "密码重置成功！", 200).show();
				Util.toLoginPage();
			} else {
				Toast.makeText(this, responseJson.optString("failmsg"),
						200).show();
			}
		}
	}
}
