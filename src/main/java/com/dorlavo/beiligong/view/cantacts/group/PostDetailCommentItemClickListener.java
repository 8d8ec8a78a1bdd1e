/*
 * Handles a click on a comment row. On the user's own comment, each click swaps between showing
 * the delete label and showing the time. On someone else's comment, it hides delete and builds a
 * reply draft in iCommentItem that points at the clicked comment and its author, with the current
 * user as replier. It then switches the input hint to mode 2 with the author's name and passes the
 * comment id to setComment.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorlavo.beiligong.business.LocalBusiness;

class PostDetailCommentItemClickListener implements OnClickListener {
	final PostDetail target;
	private final CommentList item;
	private final TextView tvDelete;
	private final TextView tvTime;

	PostDetailCommentItemClickListener(PostDetail target, CommentList item, TextView delete, TextView time) {
		this.target = target;
		this.item = item;
		this.tvDelete = delete;
		this.tvTime = time;
	}

	public void onClick(View v) {
		if (item.userId.equals(LocalBusiness.getUserId())) {
			if (tvDelete.getVisibility() == View.GONE) {
				tvDelete.setVisibility(View.VISIBLE);
				tvTime.setVisibility(View.GONE);
			} else {
				tvDelete.setVisibility(View.GONE);
				tvTime.setVisibility(View.VISIBLE);
			}
		} else {
			// Replying to another user's comment never shows the delete label.
			tvDelete.setVisibility(View.GONE);
			target.setViewAble(1);
			target.iCommentItem = new CommentList();
			// commentBy holds the replied-to comment's id, and commentById and commentByName hold
			// its author. userId and userName are the local user writing the reply.
			target.iCommentItem.commentBy = item.commentId;
			target.iCommentItem.commentById = item.userId;
			target.iCommentItem.commentByName = item.userName;
			target.iCommentItem.commentDate = "";
			target.iCommentItem.dynamicId = item.dynamicId;
			target.iCommentItem.userId = LocalBusiness.getUserId();
			target.iCommentItem.userName = LocalBusiness.getUserName();
			target.setEditextHit(2, item.userName);
			target.setComment(item.commentId);
		}
	}
}
