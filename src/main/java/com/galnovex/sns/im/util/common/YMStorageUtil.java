package com.galnovex.sns.im.util.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage folders of the SDK (app-specific external storage, internal storage when there is none).
 */
public class YMStorageUtil {

	public static File getExternalDir() {
		return Environment.getExternalStorageDirectory();
	}

	private static File getRoot(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : context.getFilesDir();
	}

	private static File dir(Context context, String name) {
		File dir = new File(getRoot(context), name);
		checkDirPath(dir);
		return dir;
	}

	public static File getImagePath(Context context) {
		return dir(context, "image");
	}

	public static File getLogPath(Context context) {
		return dir(context, "log");
	}

	/** Download folder of a message type (folder "cache/&lt;type&gt;"). */
	public static File getCachePath(Context context, int type) {
		return dir(context, "cache" + File.separator + type);
	}

	/** Creates the folder when missing; @return whether it exists. */
	public static boolean checkDirPath(File dir) {
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean checkDirPath(String dir) {
		return checkDirPath(new File(dir));
	}
}
