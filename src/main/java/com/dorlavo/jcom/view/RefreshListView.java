/*
 * List view name used in layouts, with all behaviour from LazyListView. Its listener interfaces
 * extend LazyListView's, so code can implement either name and the view still accepts it.
 */
package com.dorlavo.jcom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上下拉刷新列表（布局里使用的名字），行为见 {@link LazyListView}
 */
public class RefreshListView extends LazyListView {

	public interface OnRefreshListener extends LazyListView.OnRefreshListener {
	}

	public interface OnLoadListener extends LazyListView.OnLoadListener {
	}

	public interface IRefreshListener extends OnRefreshListener {
	}

	public interface ILoadListener extends OnLoadListener {
	}

	public RefreshListView(Context context) {
		super(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
