/*
 * Handles the cancel button of the image-send dialog: onClick does nothing, so choosing cancel
 * sends no image.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.content.DialogInterface;

class CantactsSelectActivitySendImageCancelListener implements DialogInterface.OnClickListener {

	final CantactsSelectActivity act;

	CantactsSelectActivitySendImageCancelListener(CantactsSelectActivity activity) {
		act = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
