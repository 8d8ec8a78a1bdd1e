/*
 * Handles the confirm button of the delete-comment dialog. It stores the row position in
 * commentPostion, then asks the post page to delete the comment by its commentId. The position is
 * set before requestDelComment, so the field already holds this row when that request starts.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

class PostDetailDeleteCommentConfirmListener implements DialogInterface.OnClickListener {
	final PostDetail postDetail;
	private final int finalCommentPostion;
	private final CommentList bean;

	PostDetailDeleteCommentConfirmListener(PostDetail postDetail, int finalCommentPostion, CommentList bean) {
		this.postDetail = postDetail;
		this.finalCommentPostion = finalCommentPostion;
		this.bean = bean;
	}

	public void onClick(DialogInterface dialog, int which) {
		postDetail.commentPostion = finalCommentPostion;
		postDetail.requestDelComment(bean.commentId);
		dialog.dismiss();
	}
}
