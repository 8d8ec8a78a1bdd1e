/*
 * A ListView that measures itself tall enough for all its rows instead of scrolling.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LinearLayoutForListView extends ListView {

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部内容，不再滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 10, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 10 is 2097151, within the 30 bits a MeasureSpec size holds, and
		// AT_MOST lets ListView measure every row, so its height covers all items.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
