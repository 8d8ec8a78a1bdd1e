package com.dorlavo.share.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;

import java.io.File;

/**
 * Helpers of the share module: manifest meta-data, client-app checks, hand-over to a client app, callbacks.
 */
public final class HelpUtil {
	private HelpUtil() {
	}

	/** The application meta-data value named key (a number is given as text), or "" when the manifest has none. */
	public static String getDebugValue(Context context, String key) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Hands text (and the image file, if any) to the client app packageName; false when that app is not installed. */
	public static boolean sendToApp(Context context, String packageName, String text, String filePath) {
		if (!isInstalled(context, packageName))
			return false;
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName).putExtra(Intent.EXTRA_TEXT, text)
				.setType(filePath == null ? "text/plain" : "image/*").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (filePath != null)
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		context.startActivity(intent);
		return true;
	}

	/** Reports the outcome to back on the main thread (the helpers may run on a worker thread). */
	public static void callBack(final ShareCallBack back, final boolean ok, final ShareType type, final MegType megType) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ok)
					back.OnComplete(type, megType);
				else
					back.OnError(type, megType);
			}
		});
	}
}
