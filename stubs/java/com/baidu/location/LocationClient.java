// Stand-in for the Baidu location SDK v2 (com.baidu.location, not served by any registry): the locating client. There is no Baidu location service here, so no fix is ever delivered.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void start() {
	}

	public void stop() {
	}
}
