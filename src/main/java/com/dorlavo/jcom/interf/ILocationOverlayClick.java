/*
 * Callback taking a BDLocation when an overlay tap is reported.
 */
package com.dorlavo.jcom.interf;

import com.baidu.location.BDLocation;

public interface ILocationOverlayClick {
	void onTap(BDLocation location);
}
