/*
 * Pair of callbacks, each given a WheelView, for scrolling start and finish.
 */
package com.dorlavo.beiligong.view.widget;

public interface OnWheelScrollListener
{
	public abstract void onScrollingFinished(WheelView wheelview);

	public abstract void onScrollingStarted(WheelView wheelview);
}
