/*
 * A Baidu map overlay that holds one located position: a tap on an item passes the stored
 * BDLocation to the click callback and centres the map on that item.
 */
package com.dorlavo.jcom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorlavo.jcom.interf.ILocationOverlayClick;

class LocationOverlay extends ItemizedOverlay {
	private BDLocation location;
	private static final String TAG = "LocationOverlay";
	private Context context;
	ILocationOverlayClick iLocationOverlayClick;
	MapController controll;
	public LocationOverlay(Drawable drawable, MapView mapView, ILocationOverlayClick iLocationOverlayClick, BDLocation location, final MapController controll) {
		super(drawable, mapView);
		this.location = location;
		this.iLocationOverlayClick = iLocationOverlayClick;
		this.controll = controll;
	}

	@Override
	protected boolean onTap(int index) {
		// When there is no callback or no location, the tap only goes to the superclass.
		if (iLocationOverlayClick != null && location != null) {
			iLocationOverlayClick.onTap(location);
			// The map is centred on the tapped item's point, not on the stored location.
			controll.setCenter(getItem(index).getPoint());
		}
		return super.onTap(index);
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		return super.onTap(point, mapView);
	}

}
