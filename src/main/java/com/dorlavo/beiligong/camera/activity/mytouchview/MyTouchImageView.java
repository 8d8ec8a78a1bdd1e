/*
 * An ImageView whose image is moved by one finger and scaled by two, kept in a matrix that each
 * move updates. Down and pointer-down record the starting point or finger distance. Move applies
 * the difference since the last event. Pointer-up re-anchors on the finger left on screen.
 */
package com.dorlavo.beiligong.camera.activity.mytouchview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可单指拖动、双指缩放的ImageView（相机编辑页上的印记贴图）
 */
public class MyTouchImageView extends ImageView {

	/**
	 * Accumulates every translate and scale; it is never reset, so each gesture continues from the
	 * last one.
	 */
	private final Matrix matrix = new Matrix();
	private float lastX, lastY, lastDistance;

	public MyTouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float d = distance(event);
				// Skips scaling when either distance is under 10 px, where the ratio would jump
				// wildly.
				if (lastDistance > 10f && d > 10f) {
					// Scales about the midpoint of the two fingers by the distance ratio; for
					// example, fingers going from 100 px to 120 px apart give a factor of 1.2.
					matrix.postScale(d / lastDistance, d / lastDistance, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
				}
				lastDistance = d;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, the other one's position becomes the anchor, so the
			// next one-finger move does not jump.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(rest);
			lastY = event.getY(rest);
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
