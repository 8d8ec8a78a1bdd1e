/*
 * Runnable posted by the splash page. It logs, opens the login page, then finishes the splash
 * activity so that the splash activity leaves the back stack.
 */
package com.dorlavo.beiligong.view;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.utils.LogUtils;

import unnamed.PageNavigator;

class LoginRedirectTask implements Runnable {

    private final SaplashPageActivity activity;

    LoginRedirectTask(SaplashPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtils.i("运行跳转login");
        PageNavigator.toPageKeepSelf(PageDataKey.login);
        activity.finish();
    }
}
