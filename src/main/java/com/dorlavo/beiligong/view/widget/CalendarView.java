/*
 * Month-grid calendar that draws a header row of weekday names, then the days of the shown month,
 * with a dot under each day listed in the last setRiliArray data. A short tap selects a day and
 * asks the activity for that day's events. A swipe longer than a quarter of the width moves one
 * month and requests that month's data. month always holds day 1 of the shown month.
 */
package com.dorlavo.beiligong.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dorlavo.beiligong.view.found.RiliActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动日历：画一个月的日期格，有活动的日子下面画圆点；点某天查当天活动，左右滑动换月
 */
public class CalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final RiliActivity activity;
	private final Calendar month = Calendar.getInstance(); // 当前显示月份的1号
	private final Set<String> markedDates = new HashSet<String>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selectedDay;
	private float downX;

	public CalendarView(RiliActivity activity, JSONObject json) {
		super(activity);
		this.activity = activity;
		// Today's day is read before month is moved to day 1, so today starts selected.
		selectedDay = month.get(Calendar.DAY_OF_MONTH);
		month.set(Calendar.DAY_OF_MONTH, 1);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		showMonth();
		setRiliArray(json);
	}

	/** 读取本月有活动的日期（datelist[].data，格式yyyy-MM-dd） */
	public void setRiliArray(JSONObject json) {
		JSONArray dates = json == null ? null : json.optJSONArray("datelist");
		markedDates.clear();
		for (int i = 0; dates != null && i < dates.length(); i++) {
			JSONObject o = dates.optJSONObject(i);
			String date = o != null ? o.optString("data") : dates.optString(i);
			// Only the first 10 characters, yyyy-MM-dd, are kept so they match date(day); shorter
			// strings are dropped.
			if (date.length() >= 10) {
				markedDates.add(date.substring(0, 10));
			}
		}
		activity.setRiliDate(dates);
	}

	private String date(int day) {
		return String.format("%d-%02d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
	}

	private void showMonth() {
		activity.setYearMonth(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is resolved against the width, so the grid is square when the parent allows it.
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f, ch = getHeight() / 7f; // 第一行是星期
		float textOffset = -(paint.descent() + paint.ascent()) / 2;
		// DAY_OF_WEEK counts Sunday as 1, so a month starting on a Wednesday (4) gets first column
		// 3, matching WEEK's Sunday-first order.
		int firstColumn = month.get(Calendar.DAY_OF_WEEK) - 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 7; i++) {
			paint.setColor(0xff888888);
			canvas.drawText(WEEK[i], cw * (i + 0.5f), ch / 2 + textOffset, paint);
		}
		for (int day = 1; day <= days; day++) {
			int cell = firstColumn + day - 1;
			// Row 0 is the header, hence the +1.5. With first column 3, day 10 sits in cell 12,
			// which is column 5 of the second day row.
			float x = cw * (cell % 7 + 0.5f), y = ch * (cell / 7 + 1.5f);
			if (day == selectedDay) {
				paint.setColor(0xff4fa0e0);
				canvas.drawCircle(x, y, Math.min(cw, ch) * 0.4f, paint);
			}
			paint.setColor(day == selectedDay ? 0xffffffff : 0xff333333);
			canvas.drawText(String.valueOf(day), x, y + textOffset, paint);
			if (markedDates.contains(date(day))) {
				paint.setColor(0xffff6600);
				canvas.drawCircle(x, y + ch * 0.3f, ch * 0.06f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (Math.abs(dx) > getWidth() / 4) { // 左滑下个月，右滑上个月
				month.add(Calendar.MONTH, dx < 0 ? 1 : -1);
				selectedDay = 1;
				showMonth();
				activity.requestRiliData(date(1));
			} else {
				int row = (int) (event.getY() / (getHeight() / 7f)) - 1;
				// Inverts the cell mapping in onDraw: with first column 3, a tap in day row 1 at
				// column 5 gives 7 + 5 - 3 + 1 = 10.
				int day = row * 7 + (int) (event.getX() / (getWidth() / 7f)) - (month.get(Calendar.DAY_OF_WEEK) - 1) + 1;
				// Taps on the header and on blank cells before day 1 or after the last day are
				// ignored.
				if (row >= 0 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
					selectedDay = day;
					activity.showSelectDiary(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day);
				}
			}
			invalidate();
		}
		// Returning true for every event keeps the gesture in this view, so ACTION_UP arrives
		// after ACTION_DOWN.
		return true;
	}
}
