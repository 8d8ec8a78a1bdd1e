/*
 * Form for posting a notice to an organization. The right title button checks the title and
 * content, then sends them along with the organizationid from selfData and the current user's id
 * and token. When response is 1, onSucceed shows a success toast and returns to the previous page;
 * otherwise it shows the server's failmsg.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;

public class NoticePublishActivity extends BaseActivity {
	private EditText et_title;
	private EditText et_content;
	String title = "";
	String content = "";

	private void initView() {
		findViewById(R.id.tv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_center)).setText("公告发布");
		et_title = (EditText) findViewById(R.id.editNT_title);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.tv_right).setOnClickListener(this);
	}

	private void request() {
		title = et_title.getText().toString();
		content = et_content.getText().toString();
		// Whitespace-only input counts as empty and stops the request, but the untrimmed text is
		// what gets sent.
		if (title.trim().length() == 0 || content.trim().length() == 0) {
			Toast.makeText(this, "发送内容不能为空！", 200).show();
		} else {
			EBusinessType.PublishOfficialOrganizationBroadcast.createModel(this).putReqParam("content", content).putReqParam("title", title).putReqParam("organizationid", selfData.getString("organizationid")).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("token", LocalBusiness.getUserToken()).requestData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_left:
			PageNavigator.goBack();
			break;
		case R.id.tv_right:
			request();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cantacts_xiaoyou_notice_publish);
		initView();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isUseCache, JSONObject jsonObject, Object extData) {
		if (jsonObject != null) {
			// optInt returns 0 when response is missing, so such a reply takes the failure branch.
			if (jsonObject.optInt("response") == 1) {
				Toast.makeText(this, "发布成功！", 200).show();
				PageNavigator.goBack();
			} else {
				Toast.makeText(this, jsonObject.optString("failmsg"), 200).show();
			}

		}
	}

}
