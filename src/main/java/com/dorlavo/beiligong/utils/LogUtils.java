/*
 * Static wrappers over android.util.Log that write under one shared, changeable tag and stay
 * silent whenever oIsLog is false.
 */
package com.dorlavo.beiligong.utils;

import android.util.Log;

public class LogUtils {

	public static String TAG = "test";
	public static boolean oIsLog = true;

	public static void d(String data) {
		if (oIsLog)
			Log.d(TAG, data);
	}

	public static void i(String data) {
		if (oIsLog)
			Log.i(TAG, data);
	}

	public static void e(String data) {
		if (oIsLog)
			Log.e(TAG, data);
	}

	public static void setTag(String tag) {
		TAG = tag;
	}
}
