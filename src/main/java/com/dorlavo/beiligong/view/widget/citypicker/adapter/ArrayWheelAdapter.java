/*
 * Serves an array to a wheel. Items show as String.valueOf text, so a null item shows as "null".
 * The longest such text gives the maximum length, which is 0 for an empty array.
 */
package com.dorlavo.beiligong.view.widget.citypicker.adapter;

import android.content.Context;

import com.dorlavo.beiligong.view.widget.WheelAdapter;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(items[index]);
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}
