package com.dorlavo.beiligong.utils;

import android.view.View;

/** Tells a screen which field of a list row is being edited (CostAdapter → CostActivity). */
public interface ListItemClickHelp {
	/**
	 * @param item the field (view) of the row
	 * @param widget the list
	 * @param which the field's view id
	 */
	void onListener(View item, View widget, int position, int which, String text);
}
