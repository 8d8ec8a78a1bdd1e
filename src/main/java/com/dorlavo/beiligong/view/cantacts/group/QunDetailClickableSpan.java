/*
 * Backs the clickable text of a liked-user entry. A click puts the entry's userid into the
 * peopleInfo page params as "srcPeopleFriendId" and then opens that page while keeping the current
 * one, and drawing tints the text with the main color.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

class QunDetailClickableSpan extends ClickableSpan {// 文字点击

	private ZanList item;
	QunDetailAdapter adapter;
	public QunDetailClickableSpan(QunDetailAdapter adapter, ZanList item) {
		super();
		this.adapter=adapter;
		this.item = item;

	}

	@Override
	public void onClick(View tv) {

		PageParams pageParam = PageRouter.paramsFor(PageDataKey.peopleInfo);// 进入人信息
		pageParam.put("srcPeopleFriendId", item.userid);
		PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
	}

	@Override
	public void updateDrawState(TextPaint ds) {

		int c = adapter.icontext.getResources().getColor(R.color.maincolor);
		ds.setColor(c);// 设置颜色
		// setAlpha runs after setColor and replaces the alpha that setColor applied, so the text
		// is drawn at 200 of 255 opacity.
		ds.setAlpha(200);// 设置字体内透明度
	}

}
