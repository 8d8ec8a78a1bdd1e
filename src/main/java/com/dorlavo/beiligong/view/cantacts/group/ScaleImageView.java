/*
 * ImageView that keeps its drawable's aspect ratio by taking the width the parent offers and
 * deriving the height from it.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
	public ScaleImageView(Context contxt) {
		this(contxt, null);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Height is width times the drawable's intrinsic height over its width; e.g. a 200 by 100
	 * drawable offered 600 px gets 300 px. With no drawable, the offered sizes are used as they
	 * are.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (getDrawable() == null) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(heightMeasureSpec));
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		float scale = 1.0f * getDrawable().getIntrinsicHeight()
				/ getDrawable().getIntrinsicWidth();
		int height = (int) (scale * width);
		setMeasuredDimension(width, height);
	}

}
