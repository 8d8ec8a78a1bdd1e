// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi / com.baidu.platform, not served by any registry): a point in micro-degrees.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	public final int latitudeE6;
	public final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
