package com.dorlavo.jcom.interf;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.OverlayItem;

/**
 * 返回不同状态下的气泡<br>
 * 
 *
 */
public interface IMapOverlayDrawable {

	/**
	 * 设定popview
	 * 
	 * @param position
	 *            地图覆盖的层次
	 * @param overlayItem
	 * @return
	 */
	public View getPopDrawable(int position, OverlayItem overlayItem);

	/**
	 * 设置箭头
	 * 
	 * @param position
	 * @return
	 */
	public Drawable getMarker(int position);

}
