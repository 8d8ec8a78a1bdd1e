/*
 * Returns a View to a caller that asks for the icon container.
 */
package com.dorlavo.jcom.interf;

import android.view.View;

public interface IGetIconContainer {

	public View getIconContainer();
}
