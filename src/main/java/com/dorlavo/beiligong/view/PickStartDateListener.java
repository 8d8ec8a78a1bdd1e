/*
 * Click handler that opens the register activity's pick dialog with type "1", with no check on
 * other fields.
 */
package com.dorlavo.beiligong.view;

import android.view.View;

class PickStartDateListener implements android.view.View.OnClickListener {

	private final RegisterActivity activity;

	PickStartDateListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickdataDialog("1");
	}

}
