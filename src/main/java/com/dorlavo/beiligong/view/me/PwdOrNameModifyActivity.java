/*
 * Menu screen for changing the user name or password: its rows open the name-change and
 * password-change pages, and onResume refreshes what is shown each time the screen comes back into
 * view.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

/**
 * 描述：用户名或密码修改
 */
public class PwdOrNameModifyActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_name_pwd_modify);
		init();
	}

	private void init() {
		((TextView)findViewById(R.id.common_title)).setText("用户名密码修改");
		
		findViewById(R.id.common_back).setOnClickListener(this);
		findViewById(R.id.rl_name_modify).setOnClickListener(this);
		findViewById(R.id.rl_pwd_modify).setOnClickListener(this);
	}

	/**
	 * 描述：页面可见时根据LocalBusiness.isEditable 设置编辑提示的显示、点击事件的有无
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a change made on the name-change page takes effect when the
		// user returns; when false, the row ignores taps and the edit hint is hidden but keeps its
		// space.
		if(LocalBusiness.isEditable){//用户名可修改时显示 
			findViewById(R.id.tv_name_to_edit).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_name_modify).setClickable(true);
		}else{ 
			findViewById(R.id.tv_name_to_edit).setVisibility(View.INVISIBLE);
			findViewById(R.id.rl_name_modify).setClickable(false);
		}
		// Element 0 of the stored login info is shown in the password row's text view.
		String[] loginInfo = LocalBusiness.getLoginInfo(this);
		((TextView)findViewById(R.id.tv_pwd_modify)).setText(loginInfo[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			PageNavigator.goBack();
			break;
		case R.id.rl_name_modify://用户名修改
			PageNavigator.toPageKeepSelf(PageDataKey.userNameChangeActivity);
			break;
		case R.id.rl_pwd_modify://密码修改
			PageNavigator.toPageKeepSelf(PageDataKey.passwordChange);
			break;
		default:
			break;
		}
	}
}
