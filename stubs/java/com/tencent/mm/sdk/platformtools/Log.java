// Stand-in for the WeChat SDK 2.x log helper (com.tencent.mm.sdk.platformtools.Log): writes to the Android log.
package com.tencent.mm.sdk.platformtools;

public final class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
