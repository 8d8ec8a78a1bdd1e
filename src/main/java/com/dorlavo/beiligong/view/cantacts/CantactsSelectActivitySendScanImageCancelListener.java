/*
 * Handles the cancel button of the scanned-image dialog: onClick does nothing, so choosing cancel
 * sends no image.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.content.DialogInterface;

class CantactsSelectActivitySendScanImageCancelListener implements DialogInterface.OnClickListener {
	final CantactsSelectActivity act;

	CantactsSelectActivitySendScanImageCancelListener(CantactsSelectActivity cantactsselectactivity) {
		act = cantactsselectactivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
