package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records page time: type 1 = the activity was resumed, type 0 = it was paused and its time in front
 * is added to its total (milliseconds) in the "mobclick_agent_pages" preferences.
 */
final class SessionTask implements Runnable {
	private final SessionTracker tracker;
	private final Context context;
	private final int type;

	SessionTask(SessionTracker tracker, Context context, int type) {
		this.tracker = tracker;
		this.context = context;
		this.type = type;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		if (type == 1) {
			tracker.resumedAt = now;
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("mobclick_agent_pages", Context.MODE_PRIVATE);
		String page = context.getClass().getName();
		prefs.edit().putLong(page, prefs.getLong(page, 0) + now - tracker.resumedAt).commit();
	}
}
