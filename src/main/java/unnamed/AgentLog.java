package unnamed;

import android.util.Log;

/** Log output of the analytics agent (AnalyticsFacade, CrashReporter). */
final class AgentLog {

	static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	static void error(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
}
