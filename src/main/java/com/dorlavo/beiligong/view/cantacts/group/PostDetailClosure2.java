package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageRouter;
import unnamed.PageNavigator;

class PostDetailClosure2 implements OnClickListener {
	final PostDetail postDetail;
	private final CommentList item;

	PostDetailClosure2(PostDetail postDetail, CommentList item) {
		this.postDetail = postDetail;
		this.item = item;
	}

	public void onClick(View v) {
		PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", item.userId);
		PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
	}
}
