/*
 * Caches request answers in the private shared preferences file "net_cache". The key is
 * Md5Util.md5 of the "_@url" value plus the query that NetUtil builds from the parameters.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps answers in shared preferences, keyed by url and parameters.
 */
public class DefaultNetCacheManager implements NetCacheManager {

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("net_cache", Context.MODE_PRIVATE);
	}

	private static String key(PageParams params) {
		return Md5Util.md5(params.get("_@url") + NetUtil.buildQuery(params));
	}

	@Override
	public String load(Context context, PageParams params) {
		return store(context).getString(key(params), null);
	}

	@Override
	public void save(Context context, PageParams params, String result) {
		Object type = params.get("_@cacheType");
		// Saves only when the parameters carry a cache type other than noneCache; when the type is
		// missing, nothing is stored.
		if (type != null && type != CacheType.noneCache) {
			store(context).edit().putString(key(params), result).commit();
		}
	}
}
