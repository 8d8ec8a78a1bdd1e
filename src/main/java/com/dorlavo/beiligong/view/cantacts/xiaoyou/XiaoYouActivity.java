/*
 * Hosts the contacts menu screen: two entries open the class list page and the teacher list page,
 * the title bar's right text opens the search page, and back leaves. The activity registers itself
 * as the click listener on every control and sends each click through onClick after BaseActivity's
 * own handling.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;
import unnamed.PageRouter;

public class XiaoYouActivity extends BaseActivity {

	private void initView() {
		findViewById(R.id.tv_6).setOnClickListener(this);
		findViewById(R.id.tv_7).setOnClickListener(this);
	}

	/**
	 * tv_right is shown as a small "search" text button, and the header title is set from a string
	 * resource.
	 */
	private void setTitle() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_right.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_content))
				.setText(getString(R.string.key_contact_circle));
		TextView tv1 = (TextView) findViewById(R.id.tv_right);
		tv1.setText(R.string.key_search);
		tv1.setTextSize(12f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		setTitle();
	}

	@Override
	public void onClick(View v) {
		// The base class sees each click first, and the switch below then routes the click by view
		// id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_6:
			PageNavigator.toPageKeepSelf(PageDataKey.classMain);
			break;
		case R.id.tv_7:
			PageNavigator.toPageKeepSelf(PageDataKey.teacherMain);

			
			break;
		case R.id.tv_right:
			// Type 0 is placed in the search page's params before navigating, so the search page
			// can read it when it opens.
			PageRouter.paramsFor(PageDataKey.search).put("type", 0);
			PageNavigator.toPageKeepSelf(PageDataKey.search);
			break;
		case R.id.iv_header_back:
			PageNavigator.goBack();
			break;

		default:
			break;
		}

	}
}
