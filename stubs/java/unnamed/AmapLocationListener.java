// Stand-in for the AMap location SDK v1's AMapLocationListener (renamed AmapLocationListener).
package unnamed;

import android.location.LocationListener;

public interface AmapLocationListener extends LocationListener {
	void onLocationChanged(AmapLocation location);
}
