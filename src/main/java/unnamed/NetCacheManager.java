package unnamed;

import android.content.Context;

/**
 * Keeps request answers for the CacheType policies.
 */
public interface NetCacheManager {
	String load(Context context, PageParams params);

	void save(Context context, PageParams params, String result);
}
