/*
 * Dialog button listener of the nearby-alumni screen. Any button it is attached to sends a
 * ClearLocale business request, built with the owner activity and batching() and tagged
 * "ClearLocale"; the "which" argument is not read.
 */
package com.dorlavo.beiligong.view.found;

import android.content.DialogInterface;

import com.dorlavo.beiligong.business.EBusinessType;

class NearbyAlumeActivityClearLocaleClickListener implements DialogInterface.OnClickListener {

	final NearbyAlumeActivity owner;

	NearbyAlumeActivityClearLocaleClickListener(NearbyAlumeActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		EBusinessType.ClearLocale.createModel(owner)
				.batching().requestData("ClearLocale");
	}
}
