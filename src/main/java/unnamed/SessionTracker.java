package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** State of the analytics session: the resumed activity and the thread that records page times. */
final class SessionTracker {
	final ExecutorService executor = Executors.newSingleThreadExecutor();
	String resumedClassName;
	/** when the resumed activity came to the front (used on the executor thread only) */
	long resumedAt;
}
