/*
 * Tapping a commenter's icon stores that commenter's userId as "friendId" in the myPhoto page
 * params, then opens myPhoto and keeps the post page under it. The params are written before
 * navigating, so they are in place when the page opens.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageRouter;
import unnamed.PageNavigator;

class PostDetailCommenterIconClickListener implements OnClickListener {
	final PostDetail target;
	private final CommentList item;

	PostDetailCommenterIconClickListener(PostDetail target, CommentList item) {
		this.target = target;
		this.item = item;
	}

	public void onClick(View v) {
		PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", item.userId);
		PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
	}
}
