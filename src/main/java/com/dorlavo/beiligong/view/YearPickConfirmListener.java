/*
 * Confirm button for the year picker. It closes alertDialog, then writes the last yearString into
 * the start field when type is "1" and into the end field for any other type.
 */
package com.dorlavo.beiligong.view;

import android.view.View;

class YearPickConfirmListener implements View.OnClickListener {

	
	private final RegisterActivity activity;
	private final String type;



	YearPickConfirmListener(RegisterActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		activity.alertDialog.dismiss();
        if ("1".equals(type)) {
            activity.t_starttime.setText(activity.yearString);
        } else {
            activity.t_endtime.setText(activity.yearString);
        }
	}
}
