package com.dorlavo.beiligong.view.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

public class ShareToFriendActivity extends BaseActivity {
	private final static String TAG = "ShareToFriendActivity";
	private String shareContent;
	private EditText et_share_content;


	private void initView() {
		shareContent = this.selfData.getString("content");
		et_share_content = (EditText) findViewById(R.id.et_share_content);
		String end = "\n"+"________来自示例学院";
		et_share_content.setText(shareContent+end);
		et_share_content.setSelection(shareContent.length());
		// 返回
		findViewById(R.id.iv_page_back).setOnClickListener(this);
		// 标题
		((TextView) findViewById(R.id.tv_title)).setText("腾讯微博分享");
		// 分享
		findViewById(R.id.tv_right).setOnClickListener(this);
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_page_back:
			PageNavigator.back();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_friend_activity);
		initView();
	}

}
