/*
 * Handles a click on the name of the user who was replied to. It stores the row position on the
 * adapter and opens the peopleInfo page for that user.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

class QunDetailAdapterRepliedUserNameClickListener implements View.OnClickListener {
	private final int position;
	private final CommentList finalItem;

	QunDetailAdapter adapter;
	QunDetailAdapterRepliedUserNameClickListener(QunDetailAdapter adapter, int position, CommentList finalItem)
	{
		this.adapter=adapter;
		this.position=position;
		this.finalItem=finalItem;
	}
	@Override
	public void onClick(View v) {
		PageParams pageParam;

		adapter.iTemPosition = position;
		Log.e("dev", "点击被回复的人" + finalItem.commentById + "------finalItem.beihuifupeoplename" + finalItem.commentByName);

		pageParam = PageRouter.paramsFor(PageDataKey.peopleInfo);
		// This uses commentById, the author of the answered comment, where the commenter-name
		// listener uses userId. Swapping the two would open the wrong profile.
		pageParam.put("srcPeopleFriendId", finalItem.commentById);
		PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
	}

}
