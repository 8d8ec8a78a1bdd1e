// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.PushMessageReceiver, not served by any registry). As with the SDK,
// the app's subclass is declared in the manifest as a receiver of ACTION; command results (see unnamed.PushClient) and
// messages reach it as a broadcast carrying a CommandResult or NotificationMessage under KEY_MESSAGE.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import unnamed.CommandResult;
import unnamed.NotificationMessage;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String KEY_MESSAGE = "key_message";

	@Override
	public final void onReceive(Context context, Intent intent) {
		Serializable m = intent.getSerializableExtra(KEY_MESSAGE);
		if (m instanceof CommandResult) {
			CommandResult c = (CommandResult) m;
			onCommandResult(context, c);
			if ("register".equals(c.getCommand()))
				onReceiveRegisterResult(context, c);
		} else if (m instanceof NotificationMessage) {
			NotificationMessage n = (NotificationMessage) m;
			if (n.isArrivedMessage())
				onNotificationMessageArrived(context, n);
			else if (n.isNotified())
				onNotificationMessageClicked(context, n);
			else
				onReceivePassThroughMessage(context, n);
		}
	}

	public void onCommandResult(Context context, CommandResult message) {
	}

	public void onReceiveRegisterResult(Context context, CommandResult message) {
	}

	public void onNotificationMessageArrived(Context context, NotificationMessage message) {
	}

	public void onNotificationMessageClicked(Context context, NotificationMessage message) {
	}

	public void onReceivePassThroughMessage(Context context, NotificationMessage message) {
	}
}
