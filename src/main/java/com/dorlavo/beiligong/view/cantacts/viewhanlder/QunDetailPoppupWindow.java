/*
 * The "+" menu of the group detail screen. The popup is built on the first call and reused after
 * that; each call then toggles it open under the add icon or closed. Each menu item closes the
 * popup and calls one method of QunDetailActivity.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;

/**
 * The "+" menu of QunDetailActivity (members only): publish a post or an activity, open the member
 * list or the group management.
 */
public class QunDetailPoppupWindow implements View.OnClickListener {
	private final QunDetailActivity activity;
	private PopupWindow pop;

	public QunDetailPoppupWindow(QunDetailActivity activity) {
		this.activity = activity;
	}

	/** Shows the menu under the "+" button (hides it when it is showing). */
	public void setContentView() {
		if (pop == null) {
			View view = LayoutInflater.from(activity).inflate(R.layout.qun_detail_popup, null);
			view.findViewById(R.id.tv_pop_dongtai).setOnClickListener(this);
			view.findViewById(R.id.tv_pop_huodong).setOnClickListener(this);
			view.findViewById(R.id.tv_pop_member).setOnClickListener(this);
			view.findViewById(R.id.tv_pop_manage).setOnClickListener(this);
			// The popup is focusable, so it takes touches and the back key while shown.
			pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable, here the fully transparent color 0, is set so that touches
			// outside close the popup on older platform versions.
			pop.setBackgroundDrawable(new ColorDrawable(0));
			pop.setOutsideTouchable(true);
		}
		// A second tap on "+" while the menu is open closes it.
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			pop.showAsDropDown(activity.findViewById(R.id.iv_add_popup_window));
		}
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed first so it does not stay over the screen that the chosen action
		// opens.
		pop.dismiss();
		switch (v.getId()) {
		case R.id.tv_pop_dongtai:
			activity.sendDongTai();
			break;
		case R.id.tv_pop_huodong:
			activity.sendSing();
			break;
		case R.id.tv_pop_member:
			activity.memberGroup();
			break;
		// Any other id, including tv_pop_manage, opens group management.
		default:
			activity.memberManger();
			break;
		}
	}
}
