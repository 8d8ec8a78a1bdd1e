/*
 * Handler bound to the register activity: a message whose what is 1 copies the activity's word and
 * pass into tvName and tvPass, and other codes are ignored.
 */
package com.dorlavo.beiligong.view;

import android.os.Handler;
import android.os.Message;

public class MyHanldre extends Handler {

	private final RegisterActivity activity;

	public MyHanldre(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.tvName.setText(activity.word);
			activity.tvPass.setText(activity.pass);
			break;
		}
	};
}
