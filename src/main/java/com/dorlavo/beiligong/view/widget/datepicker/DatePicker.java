/*
 * Builds three wheels, each preset to today: years from 1900 to the current year, months 1 to 12,
 * and the days of the current month. The picker listens to all three. A year or month change
 * rebuilds the day wheel for that month's length, and any change reports the selection as
 * yyyy-MM-dd to the set listener.
 */
package com.dorlavo.beiligong.view.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorlavo.beiligong.view.widget.OnWheelChangedListener;
import com.dorlavo.beiligong.view.widget.WheelAdapter;
import com.dorlavo.beiligong.view.widget.WheelView;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮组成的日期选择器，初始为今天，选择改变时回调"yyyy-MM-dd"
 */
public class DatePicker extends LinearLayout implements OnWheelChangedListener {

	public interface onChangeListener {
		void onChange(String date);
	}

	/** Year/month/day form of the change callback (view/YearChangeListener). */
	public interface OnChangeListener {
		void onChange(int year, int month, int day, int number);
	}

	private static final int START_YEAR = 1900;

	private final WheelView year;
	private final WheelView month;
	private final WheelView day;
	private onChangeListener listener;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		Calendar today = Calendar.getInstance();
		year = addWheel(START_YEAR, today.get(Calendar.YEAR), today.get(Calendar.YEAR));
		month = addWheel(1, 12, today.get(Calendar.MONTH) + 1);
		day = addWheel(1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	private WheelView addWheel(int min, int max, int value) {
		WheelView wheel = new WheelView(getContext());
		wheel.setAdapter(new NumberAdapter(min, max));
		// The index is set before the listener is added, so construction fires no onChanged while
		// the later wheels do not exist yet.
		wheel.setCurrentItem(value - min);
		wheel.addChangingListener(this);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	public void setOnChangeListener(onChangeListener listener) {
		this.listener = listener;
	}

	/** 选中的年份 */
	public int getcurDate() {
		return START_YEAR + year.getCurrentItem();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel != day) { // 年、月变了，日的范围跟着变
			Calendar c = Calendar.getInstance();
			// Month items are 0-based, as Calendar months are.
			c.set(getcurDate(), month.getCurrentItem(), 1);
			int selected = day.getCurrentItem();
			day.setAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
			// Restores the old day, clamped by setCurrentItem: day 31 becomes day 28 in a 28-day
			// month. setAdapter reset the day to index 0, so restoring any other day makes the day
			// wheel report a change too, and the listener may be called twice.
			day.setCurrentItem(selected);
		}
		if (listener != null) {
			listener.onChange(String.format("%d-%02d-%02d", getcurDate(), month.getCurrentItem() + 1,
					day.getCurrentItem() + 1));
		}
	}

	private static class NumberAdapter implements WheelAdapter {
		private final int min;
		private final int max;

		NumberAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.valueOf(min + index);
		}

		@Override
		public int getMaximumLength() {
			return String.valueOf(max).length();
		}
	}
}
