package unnamed;

import android.content.Context;

/** Receives the uncaught exceptions CrashReporter catches. */
interface CrashHandler {
	/**
	 * Gets a context for any reporting, together with the throwable nobody caught.
	 */
	void handleCrash(Context context, Throwable throwable);
}
