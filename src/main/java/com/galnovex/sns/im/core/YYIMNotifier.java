/*
 * Posts the status-bar notification for new IM messages, always under one id so each post replaces
 * the one before. The app's YYMessageNotifyListener supplies icon, title, text and tap intent, and
 * the settings decide whether to notify at all and whether to ring or vibrate. The count form sums
 * two counts from YYIMChatDBUtil; the single form shows one message.
 */
package com.galnovex.sns.im.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.util.message.YYMessageNotifyListener;

/**
 * Status-bar notification of new messages, texts and target given by the app's {@link YYMessageNotifyListener}.
 */
public class YYIMNotifier {

	/**
	 * One fixed id, so a new notification replaces the shown one instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 0x5959;
	private static final String CHANNEL = "yyim_messages";

	private static final YYIMNotifier instance = new YYIMNotifier();

	private YYIMNotifier() {
	}

	public static YYIMNotifier getInstance() {
		return instance;
	}

	/** Notifies the number of unread messages and friend requests. */
	public void notifyOnNewMsg() {
		int count = YYIMChatDBUtil.queryNewMessageCount() + YYIMChatDBUtil.queryNewNotifyUserCount();
		if (count > 0) {
			// A null message selects the summary text from getNotificationTotal; a zero count
			// posts nothing.
			notify(null, count);
		}
	}

	/** Notifies one new message. */
	void notifyOnNewMsg(YYMessage message) {
		notify(message, 1);
	}

	private void notify(YYMessage message, int count) {
		YYIMSettings settings = YYIMChatManager.getInstance().getYmSettings();
		YYMessageNotifyListener listener = settings.getMessageNotifyListener();
		Context context = YYIMChat.getInstance().getAppContext();
		// Without a listener or a context, or with reminders off, nothing is posted.
		if (listener == null || context == null || !settings.isNewmsgRemind()) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// API 26 and later need a channel; creating an existing channel again does not fail, so it
		// is done on every post.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "IM", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// Sound and vibration flags are OR-ed; with both off the defaults are 0.
		builder.setSmallIcon(listener.getNotificationIcon(), listener.getNotificationIconLevel())
				.setContentTitle(listener.getNotificationTitle(message))
				.setContentText(message != null ? listener.getNotificationMessage(message) : listener.getNotificationTotal(null, count, 1))
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setDefaults((settings.isNewmsgRingmode() ? Notification.DEFAULT_SOUND : 0)
						| (settings.isNewmsgVibration() ? Notification.DEFAULT_VIBRATE : 0));
		Intent intent = listener.getNotificationResponse(message);
		if (intent != null) {
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its
			// extras to the latest intent; without an intent, tapping only dismisses.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
