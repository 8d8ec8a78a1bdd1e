/*
 * Lays out every adapter item as a child in one horizontal row, which scrolls by drag, fling or
 * setSelection. An adapter change only sets dataChanged, and the next onMeasure rebuilds all
 * children from the adapter. onLayout places the children from the left padding and records
 * contentWidth, from which maxScroll derives the scroll limit. Touches go through the
 * GestureDetector, whose scroll and fling feed scrollToClamped and the Scroller, and computeScroll
 * keeps stepping a fling until it ends.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表（已选联系人头像条）：子项从左到右排开，可拖动、快滑，点击回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private boolean dataChanged;
	private int contentWidth;
	/**
	 * Position to bring into view at the next layout; -1 means none is pending.
	 */
	private int pendingSelection = -1;
	private final Scroller scroller;
	private final GestureDetector gesture;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any adapter change marks the children stale and asks for a new measure and layout,
			// where they are rebuilt.
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, so the finger takes over at the current
				// offset.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging left gives a
				// positive value and scrolls toward later items.
				scrollToClamped(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a leftward fling (negative velocity) must
				// increase scrollX; the fling is bounded to 0..maxScroll.
				scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Converts the tap to content coordinates. Every adapter item is a child in order,
				// so child index i is also the adapter position.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Resets the scroll to the start and forces a rebuild even for a null adapter, which then
		// leaves no children.
		scrollTo(0, 0);
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** 滚动到能看见第position项 */
	@Override
	public void setSelection(int position) {
		pendingSelection = position;
		requestLayout();
	}

	private int maxScroll() {
		// Example: content 800 px wide in a 300 px view gives 500. Content narrower than the view
		// gives 0, so the view cannot scroll.
		return Math.max(0, contentWidth - getWidth());
	}

	private void scrollToClamped(int x) {
		scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			dataChanged = false;
			// Rebuilds every child from scratch with no recycled view. Items that lack layout
			// params get WRAP_CONTENT width and MATCH_PARENT height.
			removeAllViewsInLayout();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT), true);
			}
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Children get an unconstrained width. Their height is capped at the available height
		// minus vertical padding, or they get the parent's spec unchanged when it is UNSPECIFIED.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Height is the exact spec when one is given, otherwise the tallest child plus vertical
		// padding.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight + getPaddingTop()
						+ getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Must be set before the scroll clamps below, which read it through maxScroll.
		contentWidth = x + getPaddingRight();
		if (pendingSelection >= 0 && getChildCount() > 0) {
			// A position past the end selects the last child.
			View child = getChildAt(Math.min(pendingSelection, getChildCount() - 1));
			pendingSelection = -1;
			if (child.getLeft() < getScrollX()) {
				scrollToClamped(child.getLeft() - getPaddingLeft());
			} else if (child.getRight() > getScrollX() + getWidth()) {
				// Scrolls just enough to show the child's right edge. Example: a 300 px view at
				// scrollX 0, a child right edge of 450 and right padding of 10 give a scroll of
				// 160.
				scrollToClamped(child.getRight() + getPaddingRight() - getWidth());
			}
		} else {
			// Re-clamps the current scroll so that a shorter content width after a data change
			// does not leave the view past its end.
			scrollToClamped(getScrollX());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gesture.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame moves to the Scroller's next x and requests another frame until the fling
			// is over.
			scrollToClamped(scroller.getCurrX());
			postInvalidate();
		}
	}
}
