/*
 * Handles the cancel button of the share dialog: onClick does nothing, so choosing cancel shares
 * nothing.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.content.DialogInterface;

class CantactsSelectActivitySendShareCancelListener implements DialogInterface.OnClickListener {
	final CantactsSelectActivity act;

	CantactsSelectActivitySendShareCancelListener(
			CantactsSelectActivity cantactsselectactivity) {
		act = cantactsselectactivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
