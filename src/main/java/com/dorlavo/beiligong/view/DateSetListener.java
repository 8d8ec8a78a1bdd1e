/*
 * Date picker callback that keeps only the chosen year as text in the register activity. It shows
 * the year in the start or end field according to datePosition, records it in values and refreshes
 * the adapter.
 */
package com.dorlavo.beiligong.view;

import android.widget.DatePicker;

class DateSetListener implements
android.app.DatePickerDialog.OnDateSetListener {

	private final RegisterActivity activity;

	DateSetListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.dateValue = new StringBuilder(String.valueOf(year)).toString();
		// Slot 7 fills the start field and slot 8 the end field; for any other slot only the
		// values entry changes. For example, 2015 is stored as "2015".
		if (activity.datePosition == 7)
			activity.t_starttime.setText(activity.dateValue);
		if (activity.datePosition == 8)
			activity.t_endtime.setText(activity.dateValue);
		activity.values.put(activity.categorys[activity.datePosition], activity.dateValue);
		activity.adapter.notifyDataSetChanged();
		activity.datePickerDialog.dismiss();
	}

}
