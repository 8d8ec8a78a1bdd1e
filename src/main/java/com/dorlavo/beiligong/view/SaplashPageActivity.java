/*
 * Launch screen that routes by Constants.IS_FIRSTLOG. When the flag is set it opens the guide page
 * at once and finishes itself. Otherwise it stays on screen and posts a LoginRedirectTask to run
 * 3000 ms later on the handler created with the activity.
 */
package com.dorlavo.beiligong.view;

import android.os.Bundle;
import android.os.Handler;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.utils.LogUtils;

import unnamed.PageNavigator;

public class SaplashPageActivity extends BaseActivity {
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spalsh_page);
		LogUtils.i("判断是否是 第一次启动>>>>>>>>>" + Constants.IS_FIRSTLOG);
		synchronized (this) {
			//判断是不是第一次启动应用
			if (Constants.IS_FIRSTLOG) {
				LogUtils.i("是否进来判断 true");
				//跳转到引导页面
				PageNavigator.toPageKeepSelf(PageDataKey.GuideView);
				this.finish();
			} else {
				LogUtils.i("是否进来判断 false");
				//跳转到登录界面
				handler.postDelayed(new LoginRedirectTask(this), 3000);


			}
		}

	}

}
