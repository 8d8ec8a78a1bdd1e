package unnamed;

import android.os.Environment;

import java.util.Properties;

/**
 * Framework settings given by configure(props): the pluggable class names
 * (pageFillterClass, netCacheManageClass, netConnectorClass) and the image cache folder.
 */
public final class PropertyConfig {
	/**
	 * Empty until configure is called. Before that, getValue returns null for every key.
	 */
	private static Properties props = new Properties();
	/** image cache folder (setting "imageCacheSDFolder" under external storage) */
	public static String CACHE_DIR;

	public static void configure(Properties properties) {
		props = properties;
		// Appended as is, so "/img" gives the storage root plus "/img". The default "/" is the
		// root itself.
		CACHE_DIR = Environment.getExternalStorageDirectory() + properties.getProperty("imageCacheSDFolder", "/");
	}

	public static String getValue(String key) {
		return props.getProperty(key);
	}
}
