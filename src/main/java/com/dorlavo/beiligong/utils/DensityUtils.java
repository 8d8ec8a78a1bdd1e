/*
 * Converts dip to pixels at the screen density, rounded: 3 dip at density 1.5 gives 5.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;

public class DensityUtils {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
