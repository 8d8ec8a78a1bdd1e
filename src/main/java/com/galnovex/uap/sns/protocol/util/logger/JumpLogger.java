/*
 * Writes protocol warnings and errors to the Android log under the tag "Jump".
 */
package com.galnovex.uap.sns.protocol.util.logger;

import android.util.Log;

/**
 * Logger of the protocol layer (android.util.Log).
 */
public class JumpLogger {

	private static final String TAG = "Jump";

	public void warn(String msg) {
		Log.w(TAG, msg);
	}

	public void error(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
}
