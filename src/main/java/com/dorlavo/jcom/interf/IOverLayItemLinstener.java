package com.dorlavo.jcom.interf;

import com.baidu.mapapi.map.OverlayItem;

/**
 * Tap callback for a map overlay item, with the item's position.
 */
public interface IOverLayItemLinstener {
	/**
	 * 点击Popview
	 * 
	 * @param item
	 * @param position
	 * @return
	 */
	
	public boolean onTap(OverlayItem item,int position);
}
