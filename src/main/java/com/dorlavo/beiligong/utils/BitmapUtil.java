/*
 * Stores bitmaps as PNG under a folder on external storage and reads them back. setImageBitmap
 * shows the stored copy before loading from the network. Also holds helpers to crop a bitmap to a
 * centred circle, turn a bitmap into Base64 text, and get the bitmap of a drawable.
 */
package com.dorlavo.beiligong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

/** Bitmap helpers. */
public class BitmapUtil {

	/**
	 * Every stored image lives under one folder of external storage, keyed by name.
	 */
	private static File sdFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "beiligong/.image/" + name);
	}

	/** Stores the bitmap as PNG under the app's image folder on the SD card. */
	public static void bitmapToSDFile(String name, Bitmap bitmap) {
		saveBitmap(sdFile(name).getPath(), bitmap);
	}

	/** The bitmap stored by bitmapToSDFile, or null. */
	public static Bitmap sdFileToBitmap(String name) {
		File file = sdFile(name);
		// decodeFile also gives null when the file exists but cannot be decoded.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** Shows the stored copy if there is one, else loads the url. */
	public static void setImageBitmap(ImageView view, String name, String url) {
		Bitmap bitmap = sdFileToBitmap(name);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else if (url != null && url.length() > 0) {
			// With no stored copy and a null or empty url, the view keeps whatever it already
			// shows.
			ImageLoader.getInstance().displayImage(url, view);
		}
	}

	public static void saveBitmap(String path, Bitmap bitmap) {
		File file = new File(path);
		// Creates missing parent folders; without them, opening the stream would fail.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// Failures are only logged, so the caller cannot tell whether the file was written.
			e.printStackTrace();
		}
	}

	/** The bitmap cut to a centred circle. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// The circle's diameter is the shorter side.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, which is why the
		// circle must be drawn first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the square crop; for example, a 300x200 bitmap gives size 200, left 50 and top
		// 0.
		int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return out;
	}

	/** Base64 of the PNG bytes. */
	public static String bitmapToString(Bitmap bitmap) {
		// NO_WRAP keeps the Base64 text on one line.
		return Base64.encodeToString(Util.convertBitmapToByte(bitmap), Base64.NO_WRAP);
	}

	public static Bitmap drawableToBitmapByBD(Drawable drawable) {
		// Works only for a BitmapDrawable; any other drawable throws ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap();
	}
}
