/*
 * Draws adapter items as text rows around a middle row that shows currentItem, and moves the
 * selection by drag or fling. A drag accumulates in offset: whole item heights become steps
 * through setCurrentItem, and the remainder shifts the drawn rows. Releasing resets offset so the
 * rows snap back. setCurrentItem clamps the index and notifies every registered listener only when
 * the index actually changes.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：中间一行为当前项，上下拖动或快滑切换，切换时通知OnWheelChangedListener
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private int itemTextColor = 0xff888888;
	private int valueTextColor = 0xff000000;
	private float offset; // 拖动中未满一项的偏移
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final GestureDetector gesture;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				offset -= distanceY;
				// Counts whole rows dragged, truncated toward zero. Example: item height 64 and
				// offset 150 give 2 steps, leave 22, and move the selection back by 2, since
				// dragging down reveals earlier items.
				int steps = (int) (offset / itemHeight());
				if (steps != 0) {
					offset -= steps * itemHeight();
					setCurrentItem(currentItem - steps);
				}
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Each 8 item heights per second of velocity moves one item. Example: velocityY
				// 2048 with item height 64 gives 2048/512 = 4 items back.
				setCurrentItem(currentItem - (int) (velocityY / (8 * itemHeight())));
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter always starts at the first item and notifies no listener.
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Clamps into 0..count-1. With no adapter or no items the index becomes 0 and nothing is
		// notified.
		index = Math.max(0, Math.min(index, count - 1));
		if (count > 0 && index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	/** 文字大小，单位像素 */
	public void setTextSize(int size) {
		paint.setTextSize(size);
		requestLayout();
	}

	/** 非当前项的文字颜色（颜色资源id） */
	public void setItemTextColor(int colorRes) {
		itemTextColor = getResources().getColor(colorRes);
		invalidate();
	}

	/** 当前项的文字颜色（颜色资源id） */
	public void setValueTextColor(int colorRes) {
		valueTextColor = getResources().getColor(colorRes);
		invalidate();
	}

	private int itemHeight() {
		// Row height is twice the text size, so a text size change also changes the measured
		// height and the drag steps.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the width of a '0' times the longest item length plus two, or 8 digits wide
		// with no adapter. Height fits visibleItems rows: 5 rows of 64 px give 320 plus padding.
		int width = (int) paint.measureText("0") * (adapter == null ? 8 : adapter.getMaximumLength() + 2);
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(itemTextColor);
		// Two lines in the item color frame the middle row.
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		if (adapter == null) {
			return;
		}
		// Subtracting half of ascent plus descent centers the text vertically on its row; offset
		// moves all rows with the finger.
		float baseline = centerY - (paint.descent() + paint.ascent()) / 2 + offset;
		// Draws one extra row beyond each half, so rows sliding in during a drag are already
		// painted. With 5 visible items it draws currentItem-3 through currentItem+3 and skips
		// indexes outside the adapter.
		for (int i = currentItem - visibleItems / 2 - 1; i <= currentItem + visibleItems / 2 + 1; i++) {
			if (i >= 0 && i < adapter.getItemsCount()) {
				paint.setColor(i == currentItem ? valueTextColor : itemTextColor);
				canvas.drawText(adapter.getItem(i), getWidth() / 2f, baseline + (i - currentItem) * h, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gesture.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			offset = 0; // 松手后对齐到当前项
			invalidate();
		}
		return handled;
	}
}
