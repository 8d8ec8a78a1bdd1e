/*
 * Edits one text field of a group or discussion group: the name or the description, chosen by the
 * "type" intent extra. onCreate reads the intent, then initView picks the matching EditText and
 * counter, setTitle sets the heading and initData fills the original text. Each edit updates a
 * "length/max" counter. Save checks that a name is not empty, sends ModifyGroupInfo with both name
 * and description, taking the edited one from the box and the other from the intent. On success it
 * returns the new text with result code 1 and closes.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.ToastHelper;

public class CantactsGroupEditActivity extends BaseActivity implements TextWatcher {
	private EditText et_content;
	private TextView tv_len;
	/**
	 * 40 for names and 500 for descriptions, shown as the denominator of the counter.
	 */
	private int maxLenght;
	/**
	 * 0:群名称 1:群描述 2:讨论组名称 3:讨论组描述
	 */
	private int type = 0;
	/**
	 * Read from the launching intent in onCreate; whichever field is not being edited is sent back
	 * unchanged in the save request.
	 */
	private String srcContent;
	private String groupId;
	private String groupName;
	private String description;
	private String groupiconurl;
	private String groupyyid;

	private void initData() {
		et_content.setText(srcContent);
		// Moves the cursor to the end of the original text; since the watcher is already attached,
		// setText also refreshes the counter.
		et_content.setSelection(et_content.length());
	}

	private void initView() {
		// Names (types 0 and 2) and descriptions (1 and 3) use different EditText and counter
		// pairs in the same layout, and the container not in use is hidden.
		if ((type == 0) || (type == 2)) {// 群、组名称
			et_content = (EditText) findViewById(R.id.et_content);
			tv_len = (TextView) findViewById(R.id.tv_len);
			findViewById(R.id.tv_lenth_tip).setVisibility(View.GONE);
			findViewById(R.id.fl_et_content).setVisibility(View.VISIBLE);
			maxLenght = 40;
		} else {// 群、组描述
			et_content = (EditText) findViewById(R.id.et_content_group);
			tv_len = (TextView) findViewById(R.id.tv_len_group);
			findViewById(R.id.fl_et_content).setVisibility(View.GONE);
			findViewById(R.id.tv_lenth_tip).setVisibility(View.VISIBLE);
			maxLenght = 500;
		}
		findViewById(R.id.iv_back).setOnClickListener(this);
		ImageView iv_save = (ImageView) findViewById(R.id.iv_right);
		iv_save.setImageResource(R.drawable.common_title_save_button_round);
		iv_save.setOnClickListener(this);
		iv_save.setVisibility(View.VISIBLE);
		// Attached last, once et_content points at the right box, so the counter follows every
		// edit.
		et_content.addTextChangedListener(this);
	}

	/**
	 * 发送请求
	 */
	private void sendRequset() {
		BaseModel pageBaseModel = EBusinessType.ModifyGroupInfo.createModel(this).batching();
		pageBaseModel.putReqParam("type", type);
		pageBaseModel.putReqParam("groupid", groupId);
		pageBaseModel.putReqParam("groupyyid", groupyyid);
		pageBaseModel.putReqParam("groupiconurl", groupiconurl);
		// Every case sends both name and description, and puts "type" again: 2 for group edits (0,
		// 1), 1 for discussion-group edits (2, 3). E.g. type 1 sends the intent's groupname, the
		// typed description and type 2.
		switch (type) {
			case 0:
				pageBaseModel.putReqParam("groupname", et_content.getText().toString());
				pageBaseModel.putReqParam("description", description);
				pageBaseModel.putReqParam("type", 2);
				break;
			case 1:
				pageBaseModel.putReqParam("groupname", groupName);
				pageBaseModel.putReqParam("description", et_content.getText().toString());
				pageBaseModel.putReqParam("type", 2);
				break;
			case 2:
				pageBaseModel.putReqParam("groupname", et_content.getText().toString());
				pageBaseModel.putReqParam("description", description);
				pageBaseModel.putReqParam("type", 1);
				break;
			case 3:
				pageBaseModel.putReqParam("groupname", groupName);
				pageBaseModel.putReqParam("description", et_content.getText().toString());
				pageBaseModel.putReqParam("type", 1);
				break;
		}
		pageBaseModel.requestData();
	}

	private void setTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		switch (type) {
			case 0:
				tv_title.setText(getString(R.string.qun_name_edit));
				break;
			case 1:
				tv_title.setText(getString(R.string.qun_description_edit));
				break;
			case 2:
				tv_title.setText(getString(R.string.zu_name_edit));
				break;
			case 3:
				tv_title.setText(getString(R.string.zu_description_edit));
				break;
		}
	}

	/**
	 * E.g. 12 characters in a name box shows "12/40".
	 */
	private void updataNum() {
		StringBuffer sb = new StringBuffer();
		sb.append(et_content.length());
		sb.append("/");
		sb.append(maxLenght);
		tv_len.setText(sb.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				PageNavigator.goBack();
				break;
			case R.id.iv_right:
				// 保存
				if ((et_content.length() == 0) && ((type == 0) || (type == 2))) {
					ToastHelper.show(this, getString(R.string.group_name_cannot_none));
					break;
				}
				sendRequset();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cantacts_group_edit_activity);
		Intent intent = getIntent();
		// Defaults to 0, group name, when the extra is missing.
		type = intent.getIntExtra("type", 0);
		srcContent = intent.getStringExtra("content");
		groupId = intent.getStringExtra("groupId");
		groupName = intent.getStringExtra("groupName");
		description = intent.getStringExtra("description");
		groupiconurl = intent.getStringExtra("groupiconurl");
		groupyyid = intent.getStringExtra("groupyyid");
		initView();
		setTitle();
		initData();
		updataNum();
	}

	@Override
	public void onErrorResult(EBusinessType eBusinessType, String failCode, String failMsg, Object data) {
		super.onErrorResult(eBusinessType, failCode, failMsg, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isCache, JSONObject object, Object data) {
		super.onSucceed(eBusinessType, isCache, object, data);
		int response = object.optInt("response");
		// A response of 1 means success; any other value shows the server's failmsg and leaves the
		// page open for another try.
		if (response == 1) {
			ToastHelper.show(this, getString(R.string.modify_success));

			Intent intent = new Intent();
			// The caller receives the saved text under "content" with result code 1.
			intent.putExtra("content", et_content.getText().toString());
			setResult(1, intent);
			finish();
		} else {
			ToastHelper.show(this, object.optString("failmsg"));
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updataNum();
	}
}
