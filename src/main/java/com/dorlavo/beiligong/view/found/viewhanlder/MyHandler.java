/*
 * Turns result codes posted by SendCardPopupWindow's request callbacks into toasts, and on success
 * also closes that window's popup. The activity is held weakly, so a message that arrives after it
 * is collected is ignored.
 */
package com.dorlavo.beiligong.view.found.viewhanlder;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dorlavo.beiligong.utils.UIUtils;

import java.lang.ref.WeakReference;

class MyHandler extends Handler {
		private final WeakReference<Activity> mActivity;
		private final SendCardPopupWindow window;
		public MyHandler(Activity activity, SendCardPopupWindow window) {
			mActivity = new WeakReference<Activity>(activity);
			this.window = window;
		}

		@Override
		public void handleMessage(Message msg) {
			System.out.println(msg);
			if (mActivity.get() != null) {
				switch (msg.what) {
				case SendCardPopupWindow.SUCCESS:
					UIUtils.showToast("申请成功");
					// pop is set by initPop, which always runs before a request can be sent.
					window.pop.dismiss();
					break;
				case SendCardPopupWindow.ERROR:
					UIUtils.showToast("邮箱或密码错误");
					break;

				default:
					break;
				}
			}
		}
	}
