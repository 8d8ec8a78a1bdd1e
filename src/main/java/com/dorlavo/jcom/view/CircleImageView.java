/*
 * Draws the current drawable as a circle filling the shorter side of the padded area. The drawable
 * is turned into a bitmap and shader only when it changes. Scale and offset are recomputed on
 * every draw so the image covers the circle centre-cropped.
 */
package com.dorlavo.jcom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片居中裁剪后画在内切圆里
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/**
	 * The last drawable converted; an identity check against it decides when to rebuild the bitmap
	 * and shader.
	 */
	private Drawable source;
	private Bitmap bitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn without a drawable or before the padded area has a positive size.
		if (d == null || w <= 0 || h <= 0) {
			return;
		}
		if (d != source) {
			source = d;
			bitmap = toBitmap(d);
			paint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		if (bitmap == null) {
			return;
		}
		float size = Math.min(w, h);
		// Scales by the bitmap's shorter side so it covers the circle: a 200x100 bitmap in a 50 px
		// circle gets scale 0.5, becomes 100x50 and is cropped at the sides.
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Centres the scaled bitmap within the padded area so the crop is symmetric.
		shaderMatrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
		paint.getShader().setLocalMatrix(shaderMatrix);
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, size / 2, paint);
	}

	private static Bitmap toBitmap(Drawable d) {
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// A drawable with no intrinsic size, reported as -1, is drawn into a 1x1 bitmap.
		int w = Math.max(d.getIntrinsicWidth(), 1), h = Math.max(d.getIntrinsicHeight(), 1);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		d.setBounds(0, 0, w, h);
		d.draw(c);
		return b;
	}
}
