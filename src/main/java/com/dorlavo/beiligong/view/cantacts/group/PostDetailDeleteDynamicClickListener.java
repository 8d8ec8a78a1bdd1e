/*
 * Handles a click on a post's delete control. It hands the post to showDeleteDialog, which asks
 * the user for confirmation.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.view.View.OnClickListener;

class PostDetailDeleteDynamicClickListener implements OnClickListener {
	final PostDetail target;
	private final DynamicBean bean;

	PostDetailDeleteDynamicClickListener(PostDetail target, DynamicBean bean) {
		this.target = target;
		this.bean = bean;
	}

	public void onClick(View v) {
		target.showDeleteDialog(bean);
	}
}
