/*
 * Menu page for finding resources. initView sets the title, and two entries open the school album
 * and the online survey through the navigator while keeping this page, and the back button
 * finishes the activity.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

/**
 * 找资源
 */
public class ZhaoZiYuanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zhao_zi_yuan);

		initView();
		
	}
	
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("找资源");
		
		findViewById(R.id.rl_album).setOnClickListener(this);

		findViewById(R.id.rl_li_cha).setOnClickListener(this);

		findViewById(R.id.left_btn).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the view id then chooses the target page.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.rl_album:
			PageNavigator.toPageKeepSelf(PageDataKey.schoolAlbum);
			break;

		case R.id.rl_li_cha:
			PageNavigator.toPageKeepSelf(PageDataKey.onlineSurvey);
			break;
		default:
			break;
		}
	}

}
