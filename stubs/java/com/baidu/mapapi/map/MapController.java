// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi / com.baidu.platform, not served by any registry): moves the map's centre
// (nothing to move here: MapView draws no map).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	public void setCenter(GeoPoint point) {
	}
}
