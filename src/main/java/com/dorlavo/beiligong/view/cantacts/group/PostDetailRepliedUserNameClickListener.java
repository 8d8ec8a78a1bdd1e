/*
 * Tapping the name of the user being replied to opens the myPhoto page for item.commentById. This
 * is the replied-to user, not the comment's writer. The commenter icon and name listeners use
 * userId instead.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageRouter;
import unnamed.PageNavigator;

class PostDetailRepliedUserNameClickListener implements OnClickListener {
	final PostDetail postDetail;
	private final CommentList item;

	PostDetailRepliedUserNameClickListener(PostDetail postDetail, CommentList item) {
		this.postDetail = postDetail;
		this.item = item;
	}

	public void onClick(View v) {

		Log.e("fan", "点击被回复的人" + item.commentById + "------finalItem.beihuifupeoplename"+item.commentByName);

		PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", item.commentById);
		PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
	}
}
