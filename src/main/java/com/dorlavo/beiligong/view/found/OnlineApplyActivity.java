/*
 * Collects an application form (applicant name, phone, project name, description) and submits it
 * as an ApplyDonationProject request. The title bar's right icon is made visible with an upload
 * image and, like the back arrow, routes to onClick: back calls PageNavigator.goBack and the right
 * icon calls request. request checks the fields before sending. onSucceed reads the server's
 * response flag and either closes the page or shows the server's failmsg.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;

public class OnlineApplyActivity extends BaseActivity {
	private static final String TAG = "OnlineApplyActivity";
	private EditText et_name, et_phone, et_project, et_project_content;

	private void init() {
		findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
		ImageView iv_titlebar_right = (ImageView) findViewById(R.id.iv_titlebar_right);
		iv_titlebar_right.setVisibility(View.VISIBLE);
		iv_titlebar_right.setImageResource(R.drawable.found_upload_icon);
		iv_titlebar_right.setOnClickListener(this);
		TextView tv_titlebar_title = (TextView) findViewById(R.id.tv_titlebar_title);
		tv_titlebar_title.setText("申请校友公益");

		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_project = (EditText) findViewById(R.id.et_project);
		et_project_content = (EditText) findViewById(R.id.et_project_content);

	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_apply);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titlebar_back:
			PageNavigator.goBack();
			break;
		case R.id.iv_titlebar_right:
			request();
			break;

		default:
			break;
		}
	}

	private void request() {
		// Name, project and description must all be non-empty before the phone is checked, and the
		// phone itself is judged only by Util.isMobileNO. For example, a filled name with an empty
		// project shows the empty-field toast and sends no request.
		if (!TextUtils.isEmpty(et_name.getText().toString())
				&& !TextUtils.isEmpty(et_project.getText().toString())
				&& !TextUtils.isEmpty(et_project_content.getText().toString())) {
			if (Util.isMobileNO(et_phone.getText().toString())) {
				// The request carries the token and user id from LocalBusiness along with the four
				// form values as typed.
				EBusinessType
						.ApplyDonationProject
						.createModel(this)
						.putReqParam("token", LocalBusiness.getUserToken())
						.putReqParam("userid", LocalBusiness.getUserId())
						.putReqParam("applicant", et_name.getText().toString())
						.putReqParam("projectname",
								et_project.getText().toString())
						.putReqParam("description",
								et_project_content.getText().toString())
						.putReqParam("tel", et_phone.getText().toString())
						.requestData();
			} else {
				Toast.makeText(this, "手机号码格式不正确！", 200).show();
			}

		} else {
			Toast.makeText(this, "填写内容不能为空！", 200).show();
		}
	}

	@Override
	public void onSucceed(EBusinessType happen, boolean isReturnSuccess,
			JSONObject jobject, Object data) {
		super.onSucceed(happen, isReturnSuccess, jobject, data);
		// optInt yields 0 when response is missing, so only an explicit 1 counts as success and
		// closes the page.
		if (jobject.optInt("response") == 1) {
			Toast.makeText(this, "申请成功！", 200).show();
			PageNavigator.goBack();
		} else {
			Toast.makeText(this, jobject.optString("failmsg"), 200).show();
		}

	}

}
