/*
 * Edits a single text value passed in through selfData as key, title and text, and returns it
 * under "content" with result code 1000. The key decides the maximum length and sometimes a
 * numeric input type. A counter shows how many characters remain. onCreate must find the EditText
 * and run setCount before initView, because initView reads the length limit and remaining count
 * that setCount computes. On back, unchanged text is returned directly; changed text brings up a
 * dialog that either returns the edit or returns the original.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

/**
 * 更改用户输入的信息
 * 
 * 
 */
public class InputApplyInfoActivity extends BaseActivity {
	private static final String TAG = "InputApplyInfoActivity";
	private String key;
	private String title;

	TextView tv_text_count;
	/**
	 * The starting text; back handling compares against it, and the cancel choice returns it.
	 */
	String initText = "";
	/**
	 * Maximum length chosen by setCount: 11 for phone, 18 for license_num, 20 otherwise.
	 */
	int inteAllInputCount = 0;
	/**
	 * 剩余可输入字符数
	 */
	private int inputCount = 0;
	/**
	 * 编辑输入区域
	 */
	private EditText et_feedback_content;
	private String content = "";
	private TextView tv_title;

	/**
	 * 检查身份证有效性
	 * 
	 * @param idcard
	 * @return boolean
	 */
	private boolean checkIdCard(String idcard) {
		// True only if every character is a digit (codes 48 to 57) or x/X; an empty string gives
		// true. Example: "12x" passes and "12a" fails at index 2.
		boolean flag = true;
		char ch;
		for (int i = 0; i < idcard.length(); i++) {
			ch = idcard.charAt(i);
			if ((ch >= 48 && ch <= 57) || ch == 'x' || ch == 'X') {
				flag = true;
			} else {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 把最新输入的值作为结果返回
	 */

	final void confirmMyInput() {
		Intent intent = new Intent();
		content = et_feedback_content.getText().toString();
		intent.putExtra("content", content);
		// Only sets the result; the caller must still finish or go back.
		setResult(1000, intent);

	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		tv_text_count = (TextView) findViewById(R.id.tv_text_count);
		tv_text_count.setText("可输入" + inputCount + "个字符");
		findViewById(R.id.ll_back).setOnClickListener(this);
		tv_title = ((TextView) findViewById(R.id.tv_title_bar));
		tv_title.setText(title);
		findViewById(R.id.ll_option).setOnClickListener(this);

		((ImageView) findViewById(R.id.iv_option)).setImageResource(R.drawable.ic_ok);
		findViewById(R.id.iv_option).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_option).setOnClickListener(this);
		// The length filter uses the limit from setCount, so that must have run first.
		et_feedback_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(inteAllInputCount) });

		et_feedback_content.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed from the limit on each edit, while inputCount only feeds the first
				// label. Example: limit 11 with 4 characters shows 7.
				tv_text_count.setText("可输入" + (inteAllInputCount - s.length()) + "个字符");

			}
		});
		et_feedback_content.setSelection(initText.length()); // 将光标定位在内容尾部

	}

	/**
	 * 根据key 设置可输入字符数和输入类型
	 */
	private void setCount() {
		if (initText.equals("")) {
			et_feedback_content.setHint("请输入" + title);
		} else {
			// The initial text is set before the remaining counts below are computed, so they
			// subtract its length. Example: phone with "123" gives inputCount 8.
			et_feedback_content.setText(initText);
			et_feedback_content.setSelection(initText.length()); // 将光标定位在内容尾部
		}

		if (key.equals("phone")) {
			inteAllInputCount = 11;
			inputCount = 11 - et_feedback_content.getText().toString().length();

			et_feedback_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_feedback_content.setSingleLine(false);
		} else if (key.equals("license_num")) {
			inteAllInputCount = 18;
			inputCount = 18 - et_feedback_content.length();

		} else if (key.equals("student_num")) {
			inteAllInputCount = 20;
			inputCount = 20 - et_feedback_content.length();
			et_feedback_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_feedback_content.setSingleLine(false);

		} else {
			inteAllInputCount = 20;
			inputCount = 20 - et_feedback_content.length();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_back:
			showExitDialog();
			break;
		case R.id.iv_option:
			confirmMyInput();
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出提示窗
	 */
	private void showExitDialog() {
		// The negative button returns the edited text, and the positive button returns the
		// original initText; both finish the page.
		new AlertDialog.Builder(this).setTitle("提示：").setMessage("保存修改？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				confirmMyInput();

				dialog.dismiss();
				finish();
			}

		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.putExtra("content", initText);
				setResult(1000, intent);
				dialog.dismiss();
				finish();
			}

		}).create().show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 如果内容发生了修改，弹出对话框，让用户选择是否修改后退出
			if (!et_feedback_content.getText().toString().equals(initText)) {
				// Back is consumed on both down and up while the text differs, but the dialog is
				// shown only on up, so it appears once.
				if (event.getAction() == KeyEvent.ACTION_UP) showExitDialog();
				return true;
			} else {
				// With unchanged text the result is set, and back handling then continues
				// normally.
				confirmMyInput();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_apply_info);
		key = selfData.getString("key");
		title = selfData.getString("title");
		initText = selfData.getString("text");
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);

		setCount();

		initView();
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}
}
