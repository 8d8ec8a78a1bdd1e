// Stand-in for the Xiaomi MiPush SDK's Logger (renamed PushManager): holds the app's PushLogger, which the push client
// stand-ins write to.
package unnamed;

import android.content.Context;

public final class PushManager {
	private static PushLogger logger;

	public static void register(Context context, PushLogger pushLogger) {
		logger = pushLogger;
	}

	/** Nothing more to set up in the stand-in. */
	public static void setup(Context context) {
	}

	static void log(String content) {
		if (logger != null)
			logger.log(content);
	}
}
