// Stand-in for Umeng analytics' MobclickAgent (renamed ActivityTracker): no analytics service here, so page visits are not sent.
package unnamed;

import android.content.Context;

public final class ActivityTracker {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
