package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Toasts and two small device queries used across the app; show makes a short toast unless a duration is given. */
public final class ToastHelper {
	public static void show(Context context, CharSequence text, int duration) {
		// A null context shows nothing instead of throwing.
		if (context != null) {
			Toast.makeText(context, text, duration).show();
		}
	}

	public static void show(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		if (context != null) {
			// The text can only be looked up through the context, so the check comes first.
			show(context, context.getText(resId));
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetUtil.isNetworkConnected(context);
	}

	public static float getDensity(Context context) {
		// For example, 2.0 on an xhdpi screen. Multiply dp values by it to get pixels.
		return context.getResources().getDisplayMetrics().density;
	}
}
