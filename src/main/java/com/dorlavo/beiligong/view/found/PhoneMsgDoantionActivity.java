/*
 * Shows fixed SMS donation instructions. The home button returns to the previous page.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

public class PhoneMsgDoantionActivity extends BaseActivity{
	/**
	 * Static instructions: the number to text and what each message content corresponds to. The
	 * leading newlines pad the text from the top.
	 */
	private String content = "\n\n编辑短信“内容”发送至1065800883251，\n即可以完成捐赠\n\n\n"
			+ "短信内容对应捐赠金额如下：\n发送内容“100”，金额为10元\n发送内容“200”，金额为20元\n发送内容“300”，金额为30元\n\n\n完成捐赠后即可以查询到款情况。";
	
	@Override
	public void onClick(View v) {
		// Only the home button is wired, so it is the only id handled.
		switch (v.getId()) {
		case R.id.title_home:
			PageNavigator.goBack();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_msg_donation);
		((TextView)findViewById(R.id.title_left)).setText("手机短信捐赠");
		findViewById(R.id.title_home).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_content)).setText(content);
	}
}
