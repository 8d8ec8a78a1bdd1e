/*
 * Handles a click on one comment row. A comment by the current user toggles its delete label. Any
 * other user's comment starts a reply, but only for group members: the adapter gets a reply draft,
 * the input hint is set and setComment is called with the post and comment ids.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.business.LocalBusiness;

class QunDetailAdapterCommentItemClickListener implements View.OnClickListener {
	private final CommentList finalItem;
	private final int position;
	private final TextView tvDelete;
	QunDetailAdapter adapter;
	QunDetailAdapterCommentItemClickListener(QunDetailAdapter adapter, CommentList finalItem, int position, TextView tvDelete)
	{
		this.adapter=adapter;
		this.finalItem=finalItem;
		this.position=position;
		this.tvDelete=tvDelete;
	}
	@Override
	public void onClick(View v) {
		
		Log.e("QunDetailAdapter", "finalItem.commentpeopleid" + finalItem.userId + "userId" + adapter.userId);
		// The row position is stored on the adapter before any branch, so it is set even when a
		// non-member's click changes nothing else.
		adapter.iTemPosition = position;

		// The author check compares against LocalBusiness.getUserId(), not adapter.userId, which
		// is only logged above.
		if (finalItem.userId.equals(LocalBusiness.getUserId())) {
			
			// The label flips between GONE and VISIBLE, so a second click on your own comment
			// hides it again.
			if (tvDelete.getVisibility() == View.GONE) {
				tvDelete.setVisibility(View.VISIBLE);
			} else {
				tvDelete.setVisibility(View.GONE);
			}
		} else {
		
			if (adapter.isMember) {
			
				tvDelete.setVisibility(View.GONE);
				QunDetailAdapter.access$7(adapter, 1);

				// In the draft, the commentBy fields name the comment being answered and its
				// author, while userId and userName are the replying current user. The date stays
				// empty.
				adapter.iCommentItem = new CommentList();
				adapter.iCommentItem.commentBy = finalItem.commentId;
				adapter.iCommentItem.commentById = finalItem.userId;
				adapter.iCommentItem.commentByName = finalItem.userName;
				adapter.iCommentItem.commentDate = "";

				adapter.iCommentItem.dynamicId = finalItem.dynamicId;
				adapter.iCommentItem.userId = LocalBusiness.getUserId();
				adapter.iCommentItem.userName = LocalBusiness.getUserName();
				adapter.setEditextHit(2, finalItem.userName);

				adapter.setComment(finalItem.dynamicId, finalItem.commentId);
			}
		}
	
		
	}

}
