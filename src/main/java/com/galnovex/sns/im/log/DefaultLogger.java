/*
 * Implements ILogger by handing each tag and message unchanged to the android.util.Log method of
 * the same level, so output goes to logcat.
 */
package com.galnovex.sns.im.log;

import android.util.Log;

/**
 * Console logger (android.util.Log).
 */
public class DefaultLogger implements ILogger {

	@Override
	public void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	@Override
	public void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	@Override
	public void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
