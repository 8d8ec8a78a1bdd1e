/*
 * Singleton front for network calls: it sends through a NetConnector and hands non-null responses
 * to a NetCacheManager, both chosen once when the instance is built. Each component's class name
 * is read from PropertyConfig and created with its no-arg constructor. If the key is empty or
 * creating the class fails, a default implementation is used. When DebugConfig.debug is set,
 * DebugNetConnector replaces any configured connector.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;

public final class NetManager {
    private static NetManager instance;
    private final NetConnector connector = createNetConnector();
    private final NetCacheManager cacheManager = createNetCacheManager();

    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    /** Sends the request (worker thread); the answer is kept when its cache policy asks for it. */
    public String request(PageParams params, Context context) throws IOException, JSONException {
        String result = connector.request(params, context);
        // A null response skips the cache step entirely.
        if (result != null) {
            cacheManager.save(context, params, result);
        }
        return result;
    }

    public String loadCache(Context context, PageParams params) {
        return cacheManager.load(context, params);
    }

    /**
     * Any exception, such as an unknown class or no public no-arg constructor, yields null, so the
     * caller falls back to its default.
     */
    private static Object createInstance(String param) {
        param = PropertyConfig.getValue(param);
        if (!TextUtils.isEmpty(param)) {
            try {
                return Class.forName(param).newInstance();
            } catch (Exception exception) {
                Object obj = null;
                return obj;
            }
        } else {
            return null;
        }
    }

    public static PageFilter createPageFilter() {
        Object obj = createInstance("pageFillterClass");
        if (obj != null) {
            // A configured class of the wrong type throws ClassCastException here instead of
            // falling back.
            return (PageFilter) obj;
        } else {
            return new DefaultPageFilter();
        }
    }

    public static NetCacheManager createNetCacheManager() {
        Object obj = createInstance("netCacheManageClass");
        if (obj != null) {
            return (NetCacheManager) obj;
        }

        return new DefaultNetCacheManager();
    }

    public static NetConnector createNetConnector() {
        Object obj = createInstance("netConnectorClass");
        if (obj != null) {
            obj = (NetConnector) obj;
        } else {
            obj = new DefaultNetConnector();
        }
        // The debug connector wins even when a configured class was loaded.
        if (DebugConfig.debug) {
            obj = new DebugNetConnector();
        }
        return ((NetConnector) (obj));
    }

}
