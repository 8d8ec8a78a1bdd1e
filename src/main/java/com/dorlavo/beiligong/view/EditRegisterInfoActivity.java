/*
 * Lets the user edit one registration field. The field label read from the page data sets the
 * title, the hint and the input limits. On save, a non-empty value, and for the ID tail one of
 * exactly six characters, is written into the register page's params before going back. Back
 * leaves without writing anything.
 */
package com.dorlavo.beiligong.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.UIUtils;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Edits one field of the registration form. RegisterActivity passes "key" (the field label) and "content"
 * (current value); on save the value goes back to RegisterActivity's page data as "key"/"values".
 */
public class EditRegisterInfoActivity extends BaseActivity {

	private EditText et_content;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		// The label drives everything below, so an unknown label falls into the general
		// 30-character text case.
		key = selfData.getString("key");
		findViewById(R.id.back_layout).setOnClickListener(this);
		TextView save = (TextView) findViewById(R.id.tv_register_next);
		save.setText("保存");
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);
		((TextView) findViewById(R.id.title_txt)).setText(key);
		et_content = (EditText) findViewById(R.id.et_feedback_content);
		et_content.setHint("请输入" + key);
		if ("手机".equals(key)) {
			et_content.setInputType(InputType.TYPE_CLASS_PHONE);
			// A mainland phone number has 11 digits, so longer input is cut off while typing.
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		} else if ("邮箱".equals(key)) {
			et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if ("身份证后六位".equals(key)) {
			// The filter only caps the length at six; the save handler also rejects fewer.
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		} else if ("学号".equals(key)) {
			et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		} else {
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		}
		String content = selfData.getString("content");
		// A missing value starts the field empty.
		et_content.setText(content == null ? "" : content);
		// Puts the cursor at the end of the existing text.
		et_content.setSelection(et_content.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			PageNavigator.goBack();
			break;
		case R.id.tv_register_next:
			// The value is trimmed first, so input of only spaces counts as empty.
			String value = et_content.getText().toString().trim();
			if (value.length() == 0) {
				UIUtils.showToast("请输入" + key);
				return;
			}
			// Needed because the length filter lets through fewer than six characters.
			if ("身份证后六位".equals(key) && value.length() != 6) {
				UIUtils.showToast("请输入身份证后六位");
				return;
			}
			// Writes into the register page's own params before leaving, so that page finds "key"
			// and "values" when shown again.
			PageParams register = PageRouter.paramsFor(PageDataKey.registerActivity);
			register.put("key", key);
			register.put("values", value);
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}
}
