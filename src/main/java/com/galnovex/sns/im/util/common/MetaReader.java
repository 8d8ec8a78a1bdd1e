/*
 * Looks up one string value from the meta-data declared in the manifest for the calling app's own
 * package, using the PackageManager with the GET_META_DATA flag. A null context or an empty key is
 * rejected with an exception, while any failure during the lookup is logged and turned into a null
 * result.
 */
package com.galnovex.sns.im.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.jump.util.StringUtils;

/***
 * 工具类，用来读取指定的meta data定义的字符串
 */
public class MetaReader {
    private static final String TAG = "MetaReader";

    /**
     * 读取在AndroidManifest.xml里面标记的meta data
     * 
     * @param key 配置中的参数key
     * @return String ,配置的value
     */
    public static String readMetaData(Context context, String key) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }
        if (StringUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key can't be null or empty");
        }

        String value = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo app;

            app = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            Bundle bundle = app.metaData;
            // If the app declares no meta-data at all, bundle is null and the NullPointerException
            // lands in the general catch below, so the method returns null. A missing key, or a
            // value that is not a string, also yields null from getString.
            value = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "packet name not found" + e);
        } catch (Exception e) {
            Log.e(TAG, "read meta exception" + e);
        }

        return value;
    }
}
