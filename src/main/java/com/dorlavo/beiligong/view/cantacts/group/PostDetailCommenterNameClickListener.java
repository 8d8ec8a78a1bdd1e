/*
 * Tapping a commenter's name does exactly what tapping the icon does. It puts the commenter's
 * userId into myPhoto's params as "friendId", then opens myPhoto and keeps the post page under it.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageRouter;
import unnamed.PageNavigator;

class PostDetailCommenterNameClickListener implements OnClickListener {
	final PostDetail postDetail;
	private final CommentList item;

	PostDetailCommenterNameClickListener(PostDetail postDetail, CommentList item) {
		this.postDetail = postDetail;
		this.item = item;
	}

	public void onClick(View v) {
		PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", item.userId);
		PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
	}
}
