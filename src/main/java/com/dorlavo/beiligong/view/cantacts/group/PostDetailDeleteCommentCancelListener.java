/*
 * Handles the cancel button of the delete-comment dialog: it only dismisses the dialog, and no
 * comment is removed.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

class PostDetailDeleteCommentCancelListener implements DialogInterface.OnClickListener {
	final PostDetail target;

	PostDetailDeleteCommentCancelListener(PostDetail target) {
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
