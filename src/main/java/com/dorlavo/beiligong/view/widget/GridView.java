/*
 * Passes an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry, so
 * the grid measures every row and reports their full height.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度按全部内容展开、自身不滚动的GridView
 */
public class GridView extends android.widget.GridView {

	public GridView(Context context) {
		super(context);
	}

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
