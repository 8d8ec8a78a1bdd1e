/*
 * Supplies the IM SDK's notification content: the sender's name as title, or the app name when
 * there is none; a text body or bracketed label by message type; a count summary for several
 * messages; and a launch intent for this app. Strings and the package come from the SDK's
 * application context.
 */
package com.dorlavo.beiligong.yyimsdk;

import android.content.Context;
import android.content.Intent;

import com.dorlavo.beiligong.R;
import com.galnovex.sns.im.core.YYIMChat;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYUser;
import com.galnovex.sns.im.util.message.YYMessageNotifyListener;

/**
 * Texts and target of the new-message notification: sender and text of one message, counts of several; a tap opens the
 * app.
 */
public class CusYYMessageNotifyListener implements YYMessageNotifyListener {

	private static Context context() {
		return YYIMChat.getInstance().getAppContext();
	}

	@Override
	public String getNotificationTitle(YYMessage message) {
		YYUser user = message == null ? null : message.getUser();
		return user != null && user.getName() != null ? user.getName() : context().getString(R.string.app_name);
	}

	@Override
	public String getNotificationMessage(YYMessage message) {
		// Only type 2 shows the message text; other listed types get fixed labels and unknown
		// types a generic one.
		switch (message.getType()) {
		case 2:
			return message.getChatContent().getMessage();
		case 4:
			return "[文件]";
		case 8:
			return "[图片]";
		case 64:
			return "[语音]";
		case 128:
			return "[位置]";
		default:
			return "[新消息]";
		}
	}

	@Override
	public String getNotificationTotal(YYMessage message, int messageNums, int fromUsersNum) {
		return fromUsersNum + "个联系人发来" + messageNums + "条消息";
	}

	@Override
	public Intent getNotificationResponse(YYMessage message) {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		if (intent != null) {
			// Needed because the intent is started from outside an activity. A package with no
			// launch activity yields null.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	@Override
	public int getNotificationIcon() {
		return R.drawable.ic_launcher;
	}

	@Override
	public int getNotificationIconLevel() {
		return 0;
	}
}
