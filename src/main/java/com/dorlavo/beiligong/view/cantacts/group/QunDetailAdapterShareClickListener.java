/*
 * Share button of a post row. It logs the position and opens the activity's share panel with the
 * post's id, text, share page URL and cover, passing type 1.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;

import com.dorlavo.beiligong.utils.UIUtils;

class QunDetailAdapterShareClickListener implements View.OnClickListener {
	private final DynamicBean bean;
	private final int position;
	QunDetailAdapter adapter;
	QunDetailAdapterShareClickListener(QunDetailAdapter adapter, int position, DynamicBean bean)
	{
		this.adapter=adapter;
		this.position=position;
		this.bean=bean;
	}
	@Override
	public void onClick(View v) {

		UIUtils.log("点击了分享" + position);
		// The post id is appended as the dynamicid query value; for an id of 42 the URL ends in
		// "?dynamicid=42".
		String shareurl = "http://app.example/Api/Detail/ActivityDynamicShare?dynamicid=" + bean.dynamicId;
		adapter.qunact.share.getInstans(bean.dynamicId, bean.content, shareurl, bean.cover, adapter.qunact, adapter.qunact.api, 1);
	}

}
