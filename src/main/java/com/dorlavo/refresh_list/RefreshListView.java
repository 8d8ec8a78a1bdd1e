/*
 * Exposes LazyListView under this package's name, with listener interfaces that only re-declare
 * LazyListView's so layouts and callers here can use RefreshListView types.
 */
package com.dorlavo.refresh_list;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlavo.jcom.view.LazyListView;

/**
 * 上下拉刷新列表（校友模块布局里使用的名字），行为见 {@link LazyListView}
 */
public class RefreshListView extends LazyListView {

	public interface OnRefreshListener extends LazyListView.OnRefreshListener {
	}

	public interface OnLoadListener extends LazyListView.OnLoadListener {
	}

	public RefreshListView(Context context) {
		super(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
