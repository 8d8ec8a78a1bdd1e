/*
 * Recruit-type picker that uses HangyeAdapter's expandable toggle list and keeps its selections in
 * BankActivity.zhaopinList.
 */
package com.dorlavo.beiligong.view.found.bank.zhaopin;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;

import com.dorlavo.beiligong.view.found.bank.BankActivity;
import com.dorlavo.beiligong.view.found.bank.city.SelectBean;
import com.dorlavo.beiligong.view.found.bank.hangye.HangyeAdapter;

/** Recruit-type picker: the HangyeAdapter list over BankActivity.zhaopinList (at most 3). */
public class ZhaopingAdapter extends HangyeAdapter {

	public ZhaopingAdapter(Context context, ArrayList<SelectBean> groupList, ArrayList<ArrayList<SelectBean>> childList,
			Handler refeshView) {
		// Once three types are chosen, a tap on another unchosen type only shows the limit toast
		// until one is removed.
		super(context, groupList, childList, refeshView, BankActivity.zhaopinList, 3);
	}
}
