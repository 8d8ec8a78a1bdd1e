/*
 * A ScrollView that passes every scroll-position change to one optional ScrollViewListener after
 * the base class has handled it. Each call carries the view itself with its new and old offsets.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports its scrolling to a ScrollViewListener. */
public class ObservableScrollView extends ScrollView {
	/**
	 * Holds at most one listener: setting another one replaces it, and setting null stops the
	 * reports.
	 */
	private ScrollViewListener scrollViewListener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
