/*
 * Change callback of the custom date picker that keeps only the year, as text, in yearString.
 * YearPickConfirmListener later copies that latest scrolled year into a field.
 */
package com.dorlavo.beiligong.view;

import com.dorlavo.beiligong.view.widget.datepicker.DatePicker.OnChangeListener;

class YearChangeListener implements OnChangeListener {

	private final RegisterActivity activity;

	YearChangeListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChange(int year, int month, int day, int number) {
		activity.yearString = new StringBuilder(String.valueOf(year)).toString() ;
	}
}
