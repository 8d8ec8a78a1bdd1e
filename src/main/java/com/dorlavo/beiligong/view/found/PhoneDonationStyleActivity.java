/*
 * Lets the user choose SMS donation or platform phone donation and opens the matching page,
 * keeping this one on the stack.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;
import unnamed.PageRouter;

public class PhoneDonationStyleActivity extends BaseActivity{
	private void init(){
		((TextView)findViewById(R.id.title_left)).setText("手机捐赠");
		// The activity is the click listener for all three buttons.
		findViewById(R.id.iv_phone_msg).setOnClickListener(this);
		findViewById(R.id.iv_plat_phone).setOnClickListener(this);
		findViewById(R.id.title_home).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_home:
			PageNavigator.goBack();
			break;
		case R.id.iv_phone_msg:
			PageNavigator.toPageKeepSelf(PageDataKey.phoneMsgDoantionActivity);
			break;
		case R.id.iv_plat_phone:
			// The "type" parameter must be stored before navigating so the target page finds it
			// when it opens.
			PageRouter.paramsFor(PageDataKey.donationPageActivity).put("type", 1);
			PageNavigator.toPageKeepSelf(PageDataKey.donationPageActivity);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_phone_donation_style);
		init();
	}
}
