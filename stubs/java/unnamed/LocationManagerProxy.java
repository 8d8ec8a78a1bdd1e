// Stand-in for the AMap location SDK v1's LocationManagerProxy. Fixes come from the device's own LocationManager
// ("lbs", AMap's network provider, = LocationManager.NETWORK_PROVIDER; with setEnabled(true) also GPS) and reach the
// listener as AmapLocation on the main thread; nothing is delivered until the device (or a test, e.g. Robolectric's
// ShadowLocationManager.simulateLocation) has a fix.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager manager;
	private final Map<AmapLocationListener, LocationListener> relays = new HashMap<AmapLocationListener, LocationListener>();
	private long minTime;
	private float minDistance;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Activity activity) {
		return new LocationManagerProxy(activity);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AmapLocationListener listener) {
		this.minTime = minTime;
		this.minDistance = minDistance;
		LocationListener relay = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AmapLocation(location));
			}
		};
		removeUpdates(listener);
		relays.put(listener, relay);
		manager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider, minTime,
				minDistance, relay, Looper.getMainLooper());
	}

	/** AMap v1 setGpsEnable: also use GPS fixes for the listeners registered so far. */
	public void setEnabled(boolean gps) {
		if (gps)
			for (LocationListener relay : relays.values())
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, relay,
						Looper.getMainLooper());
	}

	public void removeUpdates(AmapLocationListener listener) {
		LocationListener relay = relays.remove(listener);
		if (relay != null)
			manager.removeUpdates(relay);
	}

	public void destroy() {
		for (LocationListener relay : relays.values())
			manager.removeUpdates(relay);
		relays.clear();
	}
}
