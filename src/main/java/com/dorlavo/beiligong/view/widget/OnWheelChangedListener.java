/*
 * Callback receiving a WheelView and two int values when it reports a change.
 */
package com.dorlavo.beiligong.view.widget;

public interface OnWheelChangedListener
{
	public abstract void onChanged(WheelView wheelview, int i, int j);
}
