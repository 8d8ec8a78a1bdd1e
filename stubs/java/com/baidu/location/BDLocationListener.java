// Stand-in for the Baidu location SDK v2 (com.baidu.location, not served by any registry): receives position fixes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
