package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;

/**
 * Receives GroupReserver's "groupbroadcast" (sent e.g. when members were changed in MemberActivity)
 * and reloads the group detail screen.
 */
public class GroupBroadcast extends BroadcastReceiver {
	private final QunDetailActivity activity;

	public GroupBroadcast(QunDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updataData();
	}
}
