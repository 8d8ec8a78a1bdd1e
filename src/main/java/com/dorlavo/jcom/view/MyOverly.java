/*
 * A Baidu map item overlay that, when an item is tapped, stores that item as the map view's tag
 * and passes it with its index to a listener; the other overrides just delegate to the superclass.
 */
package com.dorlavo.jcom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorlavo.jcom.interf.IOverLayItemLinstener;

class MyOverly extends ItemizedOverlay
{
    private LayoutInflater inflater;

    /**
     * Must not be null: onTap calls it without checking.
     */
    private IOverLayItemLinstener listener;
    private MapView          mapview;

    @Override
    public void addItem(final OverlayItem item)
    {
        super.addItem(item);
    }

    @Override
    protected OverlayItem createItem(final int i)
    {
        return super.createItem(i);
    }

    public MyOverly(final Drawable drawable, final MapView mapview, final Context context,
            final IOverLayItemLinstener listener)
    {
        super(drawable, mapview);
        this.listener = listener;
        this.mapview = mapview;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected boolean onTap(final int index)
    {
        // The tag is set before the listener is called, so the listener can already read the
        // tapped item from the map view.
        mapview.setTag(getItem(index));
        listener.onTap(getItem(index), index);
        // Returning true consumes the tap, and the superclass handler for item taps is not called.
        return true;
    }

    @Override
    public boolean onTap(final GeoPoint geoPoint, final MapView mapView)
    {
        return super.onTap(geoPoint, mapView);
    }

    @Override
    public boolean updateItem(final OverlayItem overlayItem)
    {
        return super.updateItem(overlayItem);
    }
}
