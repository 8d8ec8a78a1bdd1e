/*
 * Menu page for finding organizations, with one entry that opens the schoolShetuan page and a back
 * button that finishes the activity.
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

/**
 * 找组织页面
 */
public class ZhaoZuZhiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zhao_zu_zhi);

		initView();

	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("找组织");
		
		findViewById(R.id.ll_activity_zhaoZuzhi).setOnClickListener(this);

		findViewById(R.id.left_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_activity_zhaoZuzhi:
			// The type value 1 is stored in the schoolShetuan page parameters before navigating,
			// so it is already there when that page opens.
			PageRouter.paramsFor(PageDataKey.schoolShetuan).put("type", 1);
			PageNavigator.toPageKeepSelf(PageDataKey.schoolShetuan);
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
