package com.galnovex.sns.im.util.message;

import android.content.Intent;

import com.galnovex.sns.im.entity.YYMessage;

/**
 * 消息未读信息提示监听
 */
public interface YYMessageNotifyListener {
	/**
	 * Supplies title, text, click intent and icon for new-message notifications;
	 * getNotificationTotal covers several messages from several senders.
	 */
	public String getNotificationTitle(YYMessage message);

	// implement content text for new message
	public String getNotificationMessage(YYMessage message);

	// implement content text for several new messages
	public String getNotificationTotal(YYMessage message, int messageNums,
			int fromUsersNum);

	// intent for click on the notification
	public Intent getNotificationResponse(YYMessage message);

	// app icon for notification to show
	public int getNotificationIcon();

	// app icon level for notification to show
	public int getNotificationIconLevel();
}
