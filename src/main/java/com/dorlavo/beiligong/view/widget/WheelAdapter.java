/*
 * Supplies a wheel's item count, the text of each item and a maximum length value.
 */
package com.dorlavo.beiligong.view.widget;

public interface WheelAdapter
{
	public abstract int getItemsCount();
	public abstract String getItem(int i);
    public abstract int getMaximumLength();
}
