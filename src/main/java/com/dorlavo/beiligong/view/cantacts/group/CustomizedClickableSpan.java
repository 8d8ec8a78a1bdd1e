package com.dorlavo.beiligong.view.cantacts.group;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 点赞人名字的点击：打开此人的资料页（群动态列表和动态详情共用）
 */
class CustomizedClickableSpan extends ClickableSpan {
	private ZanList zanList;

	public CustomizedClickableSpan(ZanList zanLsitiTEM2) {
		zanList = zanLsitiTEM2;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		PageRouter.route(PageDataKey.peopleInfo).put(
				"srcPeopleFriendId", zanList.userid);
		PageNavigator.navigate(PageDataKey.peopleInfo);
	}

}
