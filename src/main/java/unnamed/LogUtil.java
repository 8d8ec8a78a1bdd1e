/*
 * Thin wrappers over android.util.Log. Debug, info, verbose and warn output is dropped while
 * enabled is false, but the error methods always log. Methods without a tag parameter use the
 * shared static tag, which callers may change.
 */
package unnamed;

import android.util.Log;

public final class LogUtil {
    public static boolean enabled = true;
    public static String tag = "LogUtil";

    public static void debug(String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * The tag parameter shadows the static field, so this call leaves the shared tag unchanged.
     */
    public static void debugWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void infoWithTag(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void warnWithTag(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
