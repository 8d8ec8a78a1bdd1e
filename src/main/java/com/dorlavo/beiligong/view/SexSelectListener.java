/*
 * List dialog callback that takes sexs[which] and records it under categorys[1]. It then refreshes
 * the adapter, closes sexDialog and shows the choice in t_sex.
 */
package com.dorlavo.beiligong.view;

import android.content.DialogInterface;

class SexSelectListener implements
android.content.DialogInterface.OnClickListener {

	private final RegisterActivity activity;

	SexSelectListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.values.put(activity.categorys[1], activity.sexs[which]);
		activity.adapter.notifyDataSetChanged();
		activity.sexDialog.dismiss();
		activity.t_sex.setText(activity.sexs[which]);
	}
}
