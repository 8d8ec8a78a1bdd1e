package unnamed;

import android.text.TextUtils;

public final class NetManager {

    private static Object createInstance(String param) {
        param = Constants2.getValue(param);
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
        if (DebugConfig.debug) {
            obj = new DebugNetConnector();
        }
        return ((NetConnector) (obj));
    }

}
