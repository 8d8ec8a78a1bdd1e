/*
 * Dialog button handler that only dismisses the dialog it was fired from and leaves page
 * navigation unchanged.
 */
package com.dorlavo.beiligong.view;

import android.content.DialogInterface;

class DismissDialogListener implements
android.content.DialogInterface.OnClickListener {
	
	private final RegisterActivity activity;

	DismissDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
