/*
 * Handles a click on a comment's delete label. It passes the comment and the position captured
 * when the listener was built to adapter.showDeleteCommentDialog, which decides what follows.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;

class QunDetailAdapterDeleteCommentClickListener implements View.OnClickListener {
	private final int finalcommentPostion;
	private final CommentList finalItem;
	QunDetailAdapter adapter;
	QunDetailAdapterDeleteCommentClickListener(QunDetailAdapter adapter, CommentList finalItem, int finalcommentPostion)
	{
		this.adapter=adapter;
		this.finalcommentPostion=finalcommentPostion;
		this.finalItem=finalItem;
	}
	@Override
	public void onClick(View v) {

		adapter.showDeleteCommentDialog(finalItem, finalcommentPostion);

	}

}
