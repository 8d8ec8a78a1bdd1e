/*
 * Exposes NoScrollListView under this name through its two standard constructors, with no behavior
 * of its own.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里、高度随内容展开的ListView（布局里使用的名字）
 */
public class MyListView extends NoScrollListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
