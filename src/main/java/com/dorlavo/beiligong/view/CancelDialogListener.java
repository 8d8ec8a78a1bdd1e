/*
 * Dialog button handler that dismisses the dialog it came from and then returns to the previous
 * page through PageNavigator.
 */
package com.dorlavo.beiligong.view;

import android.content.DialogInterface;

import unnamed.PageNavigator;

class CancelDialogListener implements
android.content.DialogInterface.OnClickListener {
	
	private final RegisterActivity activity;

	CancelDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PageNavigator.goBack();
	}
}
