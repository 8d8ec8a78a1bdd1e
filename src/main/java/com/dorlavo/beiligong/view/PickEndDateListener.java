/*
 * Click handler for the end field. While the start field is blank or whitespace it shows a toast,
 * and otherwise it opens the activity's pick dialog with type "2".
 */
package com.dorlavo.beiligong.view;

import android.view.View;
import android.widget.Toast;

class PickEndDateListener implements android.view.View.OnClickListener {
	
	private final RegisterActivity activity;

	PickEndDateListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("".equals(activity.t_starttime.getText().toString().trim())) {
			Toast.makeText(activity, "请先填写入学时间", Toast.LENGTH_LONG).show();
		} else {
			activity.pickdataDialog("2");
		}
	}
}
