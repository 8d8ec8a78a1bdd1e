/*
 * Routes every message to android.util.Log under the fixed tag "weibosdk", with the caller's tag
 * prefixed to the text. A static switch, on by default, silences all levels.
 */
package com.sina.weibo.sdk.log;

public class Log {
    private static final String TAG = "weibosdk";
    /**
     * Shared by every method, so setDebug(false) turns all logging calls into no-ops.
     */
    private static boolean isDebug = true;

    public Log() {
    }

    public static void d(String tag, String msg) {
        if(isDebug) {
            // Example: tag "Auth" and msg "ok" are logged as "Auth  ok" under weibosdk.
            android.util.Log.d("weibosdk", tag + "  " + msg);
        }

    }

    public static void e(String tag, String msg) {
        if(isDebug) {
            android.util.Log.e("weibosdk", tag + "  " + msg);
        }

    }

    public static void e(String tag, String msg, Exception e) {
        if(isDebug) {
            android.util.Log.e("weibosdk", tag + "  " + msg, e);
        }

    }

    public static void i(String tag, String msg) {
        if(isDebug) {
            android.util.Log.i("weibosdk", tag + "  " + msg);
        }

    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void v(String tag, String msg) {
        if(isDebug) {
            android.util.Log.v("weibosdk", tag + "  " + msg);
        }

    }

    public static void w(String tag, String msg) {
        if(isDebug) {
            android.util.Log.w("weibosdk", tag + "  " + msg);
        }

    }
}
