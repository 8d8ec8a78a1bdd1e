/*
 * Handles the cancel button of the delete-post dialog: it only dismisses the dialog, and nothing
 * is deleted.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

class PostDetailDeleteDynamicCancelListener implements DialogInterface.OnClickListener {
	final PostDetail target;

	PostDetailDeleteDynamicCancelListener(PostDetail target) {
		this.target = target;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
