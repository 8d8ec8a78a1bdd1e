/*
 * Lets the user reply to a dynamic post. The post id is read during view setup, and the typed
 * reply is sent when the title bar's right text is tapped. The request goes out as
 * EBusinessType.AddDynamicComment, and its outcome returns through the onSucceed and onErrorResult
 * callbacks from BaseActivity, which are filtered by business type.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;

public class AnswerDongtaiActivity extends BaseActivity {
	private ImageView iv_photo;
	private EditText et_feedback_content;
	/**
	 * Sent as the imgs parameter of the reply and starts empty.
	 */
	private String imgs = "";
	private TextView tv_title, tv_title_right2;
	private String comment, dynamicId;

	private void commitComment() {
		comment = et_feedback_content.getText().toString();
		// An empty reply stops here with a toast, and no request is sent.
		if (TextUtils.isEmpty(comment)) {
			AndroidUtils.Toast(this, "请填写回复内容");
			return;
		}
		// Builds the request parameters on the model and sends it. The answer is handled in
		// onSucceed, not here.
		EBusinessType
				.AddDynamicComment
				.createModel(this)
				.putReqParam("dynamicid", dynamicId)
				.putReqParam("commentcomtent",
						comment)
				.putReqParam("commentby", 0)
				.putReqParam("imgs", imgs)
				.batching().requestData();
	}

	private void initData() {
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.top_tv);
		tv_title.setText("回复动态");
		findViewById(R.id.top_back).setOnClickListener(this);
		tv_title_right2 = (TextView) findViewById(R.id.top_tv2);
		tv_title_right2.setText("回复");
		tv_title_right2.setVisibility(View.VISIBLE);
		tv_title_right2.setOnClickListener(this);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(this);
		// Read in initView, so the id is set before any tap can reach commitComment.
		dynamicId = selfData
				.getString("dynamicid");
	}

	@Override
	public void onCancel(EBusinessType eBusinessType, Object obj) {
		super.onCancel(eBusinessType, obj);
	}

	@Override
	public void onClick(final View v) {
		// BaseActivity handles the click first, and the switch only adds the back and submit
		// actions.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back:
			PageNavigator.goBack();
			break;
		case R.id.top_tv2:
			commitComment();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_item_atydongtai_answerdong);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onErrorResult(EBusinessType eBusinessType, String errorCode,
			String errorMessage, Object obj) {
		super.onErrorResult(eBusinessType, errorCode, errorMessage, obj);
		// Shown for any request error, after the base class has done its own handling.
		AndroidUtils.Toast(this, "操作失败，请重试");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isReqServer,
			JSONObject json, Object obj) {
		super.onSucceed(eBusinessType, isReqServer, json, obj);
		if (json != null) {
			// Only the comment request is handled here, and other business types reaching this
			// callback are ignored.
			if (EBusinessType.AddDynamicComment.equals(eBusinessType)) {
				int response = json.optInt("response");
				// A response of 1 shows the server's failmsg text and closes the screen. Any other
				// value shows the same field and keeps the screen open for another try.
				if (response == 1) {
					AndroidUtils.Toast(this, json.optString("failmsg"));
					PageNavigator.goBack();
				} else {
					AndroidUtils.Toast(this, json.optString("failmsg"));
				}
			}
		}
	}
}
