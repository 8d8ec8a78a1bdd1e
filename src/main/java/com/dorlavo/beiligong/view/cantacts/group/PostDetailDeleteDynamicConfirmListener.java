/*
 * Handles the confirm button of the delete-post dialog. It requests deletion of the post by its
 * dynamicId, then dismisses the dialog.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

class PostDetailDeleteDynamicConfirmListener implements DialogInterface.OnClickListener {
	final PostDetail target;
	private final DynamicBean bean;

	PostDetailDeleteDynamicConfirmListener(PostDetail target, DynamicBean bean) {
		this.target = target;
		this.bean = bean;
	}

	public void onClick(DialogInterface dialog, int which) {
		target.requestDelDynamic(bean.dynamicId);
		dialog.dismiss();
	}
}
