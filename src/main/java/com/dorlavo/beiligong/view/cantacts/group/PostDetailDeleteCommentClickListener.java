/*
 * Handles a click on a comment's delete label. It passes the comment and its list position to
 * showDeleteCommentDialog, which asks the user to confirm.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.view.View.OnClickListener;

class PostDetailDeleteCommentClickListener implements OnClickListener {
	final PostDetail target;
	private final CommentList item;
	private final int commentPosition;

	PostDetailDeleteCommentClickListener(PostDetail target, CommentList item, int commentPosition) {
		this.target = target;
		this.item = item;
		this.commentPosition = commentPosition;
	}

	public void onClick(View v) {
		target.showDeleteCommentDialog(item, commentPosition);
	}
}
