/*
 * Sends and filters group-related broadcasts. sendResiver puts an int code such as QUN_DETAIL,
 * UPDATE_MEMBER or QUN_UPDATE_IMAGE_ADAPTER into an intent under the extra key QUN_ACTION and
 * broadcasts it with the given action. filter builds the matching IntentFilter for a receiver.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class GroupReserver {

	/**
	 * Serves both as a usable action string and as the extra key that carries the code; receivers
	 * read the int under this key.
	 */
	public static final String QUN_ACTION = "groupbroadcast";
	public static final int QUN_DETAIL = 100;
	public static final int UPDATE_MEMBER = 101;
	public static final int QUN_UPDATE_IMAGE_ADAPTER = 102;

	public static void sendResiver(String action, Context context,
			int data) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(QUN_ACTION, data);
		// No package or component is set, so any registered receiver whose filter matches the
		// action gets it.
		context.sendBroadcast(intent);
	}

	public static IntentFilter filter(String action) {
		IntentFilter filter = new IntentFilter();

		filter.addAction(action);
		return filter;
	}

}
