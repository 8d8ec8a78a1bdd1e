package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide bitmap memory cache of the app's own image loaders: recently used bitmaps are held
 * strongly up to an eighth of the heap, older ones fall back to soft references.
 */
public final class ImageMemoryCache {
	private static final ImageMemoryCache instance = new ImageMemoryCache();
	private final long maxBytes = Runtime.getRuntime().maxMemory() / 8;

	/** Strongly held bitmaps, least recently used first. */
	public final LinkedHashMap<String, Bitmap> primaryCache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
	/** Bitmaps pushed out of primaryCache, kept until the VM needs the memory. */
	public final LinkedHashMap<String, SoftReference<Bitmap>> secondaryCache = new LinkedHashMap<String, SoftReference<Bitmap>>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
			return size() > 64;
		}
	};

	public static ImageMemoryCache getInstance() {
		return instance;
	}

	public synchronized Bitmap get(String key) {
		Bitmap bitmap = primaryCache.get(key);
		if (bitmap == null) {
			SoftReference<Bitmap> ref = secondaryCache.remove(key);
			if (ref != null && (bitmap = ref.get()) != null) {
				put(key, bitmap);
			}
		}
		return bitmap;
	}

	public synchronized void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		primaryCache.put(key, bitmap);
		long bytes = 0;
		for (Bitmap b : primaryCache.values()) {
			bytes += b.getRowBytes() * b.getHeight();
		}
		for (Iterator<Map.Entry<String, Bitmap>> it = primaryCache.entrySet().iterator(); bytes > maxBytes && primaryCache.size() > 1;) {
			Map.Entry<String, Bitmap> eldest = it.next();
			bytes -= eldest.getValue().getRowBytes() * eldest.getValue().getHeight();
			secondaryCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
			it.remove();
		}
	}
}
