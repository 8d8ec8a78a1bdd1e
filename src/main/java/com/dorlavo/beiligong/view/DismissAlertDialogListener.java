/*
 * Click handler that dismisses the register activity's alertDialog, whichever view was clicked.
 */
package com.dorlavo.beiligong.view;

import android.view.View;

class DismissAlertDialogListener implements View.OnClickListener {
	
	private final RegisterActivity activity;

	DismissAlertDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.alertDialog.dismiss();
	}
}
