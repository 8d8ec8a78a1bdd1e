package unnamed;

import android.content.Context;

/**
 * Cache settings handed to ImageEngine (BitmapFun's ImageCacheParams). The app's image loader
 * keeps one shared memory and disk cache, configured in MyApplication, so giving a config only
 * switches caching on for the engine.
 */
public class ImageCacheConfig {
	public int memoryCacheSize;

	public ImageCacheConfig(Context context, String uniqueName) {
	}
}
