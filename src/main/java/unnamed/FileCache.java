package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Disk cache of the app's own image loaders: one file per name under PropertyConfig.CACHE_DIR. */
public final class FileCache {
	private static File file(String name) {
		return new File(PropertyConfig.CACHE_DIR, name);
	}

	public static InputStream open(String name) throws FileNotFoundException {
		return new FileInputStream(file(name));
	}

	/** The cached file, or null when there is none. */
	public static InputStream getStream(String name) throws FileNotFoundException {
		// Checks existence first, so a missing file yields null instead of FileNotFoundException.
		return file(name).exists() ? open(name) : null;
	}

	public static boolean save(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return false;
		}
		File file = file(name);
		// Creates the cache folder on first save. Without it, opening the stream fails and save
		// returns false.
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality of 100 has no effect on the output.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Close errors are only printed. They do not change the value already returned.
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
