/*
 * Broadcast receiver of the nearby-alumni screen. For any broadcast it gets, it logs a fixed tag
 * and message and calls freshDazhaohu on the owner. The intent's content is not read.
 */
package com.dorlavo.beiligong.view.found;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtil;

class NearbyAlumeActivityDazhaohuReceiver extends BroadcastReceiver {

	final NearbyAlumeActivity owner;

	NearbyAlumeActivityDazhaohuReceiver(NearbyAlumeActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.errorWithTag("MessageActivity",
				"MessageFreshUI");
		owner.freshDazhaohu();
	}

}
