/*
 * Like button of a post row. Members get a like request for the post; non-members only see a toast
 * asking them to join.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;

import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AndroidUtils;

class QunDetailAdapterZanClickListener implements View.OnClickListener {
	private final int position;
	private final DynamicBean bean;
	QunDetailAdapter adapter;
	QunDetailAdapterZanClickListener(QunDetailAdapter adapter, int position, DynamicBean bean)
	{
		this.adapter=adapter;
		this.position=position;
		this.bean=bean;
	}
	@Override
	public void onClick(View v) {
		if (this.adapter.isMember) {

			adapter.iTemPosition = position;
			// The like entry with the current user's id and name is set on the adapter before
			// requestDynamicZanManage, so it is in place when the request is made.
			adapter.iZanlistiTEM = new ZanList();
			adapter.iZanlistiTEM.userid = LocalBusiness.getUserId();
			adapter.iZanlistiTEM.username = LocalBusiness.getUserName();

			adapter.requestDynamicZanManage(bean.dynamicId);
		}

		else {
			AndroidUtils.Toast(adapter.icontext, "你不是群成员，请点击申请加入吧");
		}
	}

}
