package com.dorlavo.beiligong.view.found;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtil;

class NearbyAlumeActivityClosure3 extends BroadcastReceiver {

	final NearbyAlumeActivity owner;

	NearbyAlumeActivityClosure3(NearbyAlumeActivity activity) {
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
