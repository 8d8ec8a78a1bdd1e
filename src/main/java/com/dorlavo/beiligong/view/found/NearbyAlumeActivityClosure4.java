package com.dorlavo.beiligong.view.found;

import android.content.DialogInterface;

import com.dorlavo.beiligong.business.EBusinessType;

class NearbyAlumeActivityClosure4 implements DialogInterface.OnClickListener {

	final NearbyAlumeActivity owner;

	NearbyAlumeActivityClosure4(NearbyAlumeActivity activity) {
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
