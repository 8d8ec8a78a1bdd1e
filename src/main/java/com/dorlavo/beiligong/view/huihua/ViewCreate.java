/*
 * Interface supplying a popup view and the view returned by getAnimaView.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;

public interface ViewCreate {
	public View getPopupView();
	public View getAnimaView();
}
