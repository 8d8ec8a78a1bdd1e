// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi / com.baidu.platform, not served by any registry): a layer of markers on a MapView.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public boolean updateItem(OverlayItem item) {
		return items.contains(item);
	}

	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	public final OverlayItem getItem(int i) {
		return createItem(i);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
