/*
 * Position-type picker that uses HangyeAdapter's expandable toggle list and keeps its selections
 * in BankActivity.zhiweiList.
 */
package com.dorlavo.beiligong.view.found.bank.position;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;

import com.dorlavo.beiligong.view.found.bank.BankActivity;
import com.dorlavo.beiligong.view.found.bank.city.SelectBean;
import com.dorlavo.beiligong.view.found.bank.hangye.HangyeAdapter;

/** Position-type picker: the HangyeAdapter list over BankActivity.zhiweiList (at most 5). */
public class PostionAdapter extends HangyeAdapter {

	public PostionAdapter(Context context, ArrayList<SelectBean> groupList, ArrayList<ArrayList<SelectBean>> childList,
			Handler refeshView) {
		// Once five types are chosen, a tap on another unchosen type only shows the limit toast.
		super(context, groupList, childList, refeshView, BankActivity.zhiweiList, 5);
	}
}
