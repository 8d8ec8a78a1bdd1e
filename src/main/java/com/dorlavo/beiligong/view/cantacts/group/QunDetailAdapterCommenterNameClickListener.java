/*
 * Handles a click on a commenter's name. It stores the row position on the adapter and opens the
 * peopleInfo page for that commenter, keeping this page on the stack.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

class QunDetailAdapterCommenterNameClickListener implements View.OnClickListener {
	private final int position;
	private final CommentList finalItem;

	QunDetailAdapter adapter;
	QunDetailAdapterCommenterNameClickListener(QunDetailAdapter adapter, int position, CommentList finalItem)
	{
		this.adapter=adapter;
		this.position=position;
		this.finalItem=finalItem;
	}
	@Override
	public void onClick(View v) {

		adapter.iTemPosition = position;

		// The params for peopleInfo must be filled before navigating, since the target page reads
		// srcPeopleFriendId from them.
		PageParams pageParam = PageRouter.paramsFor(PageDataKey.peopleInfo);
		pageParam.put("srcPeopleFriendId", finalItem.userId);
		PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
	}

}
