/*
 * Draws a marker bitmap at a stored point to mark the tapped day. setXY stores the point, and
 * reDraw invalidates the view so onDraw paints the location bitmap shifted up and left of that
 * point. The constructor casts its context to RiliActivity, so the view must be created from that
 * activity.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.Util;

/**
 * 用来标记点中的日的界面
 */
public class RiliSelectCanvas extends View {
	private float dx;
	private float dy;
	private RiliActivity calendar;
	private final Paint paint;

	public RiliSelectCanvas(Context context) {
		super(context);
		calendar = (RiliActivity) context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setColor(calendar.getResources().getColor(R.color.rili_red));
		paint.setTextSize(14);

	}

	@Override
	public void onDraw(Canvas canvas) {
		// Offsets are 7 density-scaled units left and up plus 14 extra raw pixels up. For example,
		// with density 2 the bitmap's corner lands at (dx-14, dy-28).
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.init_localtion), dx - (7 * Util.getDensity(calendar)), dy
				- (7 * Util.getDensity(calendar)) - 14, paint);
	}

	public void reDraw() {
		invalidate();
	}

	public void setXY(float dx, float dy) {
		this.dx = dx;
		this.dy = dy;
	}

}
