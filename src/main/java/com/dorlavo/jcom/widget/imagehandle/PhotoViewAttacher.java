/*
 * Adds pinch zoom, drag, double-tap zoom and tap callbacks to an ImageView by driving its image
 * matrix. The drawn matrix is baseMatrix, the fit for the chosen scale type rebuilt by update,
 * followed by suppMatrix, the user's zoom and pan. apply joins the two and keeps a zoomed image
 * covering the view. onTouch feeds each event to a ScaleGestureDetector and a GestureDetector,
 * whose callbacks change suppMatrix through zoomTo or a translation and then call apply.
 */
package com.dorlavo.jcom.widget.imagehandle;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 给ImageView加上双指缩放、拖动、双击放大和单击回调（PhotoView的手势部分）
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener {

	/** 单击图片时回调，x、y为点击处在图片上的相对位置(0~1) */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * Scales are relative to the base fit: 1 is the fitted size, and zoomTo clamps requests to the
	 * range 1 to MAX_SCALE.
	 */
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array reused by each getScale call.
	 */
	private final float[] values = new float[9];
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private OnPhotoTapListener photoTapListener;
	private OnSingleClickListener singleClickListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// setImageMatrix only takes effect when the view draws with MATRIX.
		imageView.setScaleType(ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
	}

	public void setScaleType(ScaleType scaleType) {
		if (scaleType != ScaleType.MATRIX) {
			this.scaleType = scaleType;
			update();
		}
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnSingleClickListener(OnSingleClickListener listener) {
		singleClickListener = listener;
	}

	/** 按当前图片和控件大小重算初始位置，并取消缩放 */
	public void update() {
		Drawable d = imageView.getDrawable();
		// Padding is taken off so the image fits the content box; a view not yet laid out gives
		// sizes of zero or less, which leaves baseMatrix as identity.
		float vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		float vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
			float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
			RectF src = new RectF(0, 0, dw, dh), dst = new RectF(0, 0, vw, vh);
			if (scaleType == ScaleType.CENTER || scaleType == ScaleType.CENTER_CROP || scaleType == ScaleType.CENTER_INSIDE) {
				// CENTER keeps the size, CENTER_CROP covers the view, CENTER_INSIDE fits but never
				// enlarges. For a 200x100 image in a 100x100 view, CENTER_CROP gives s = max(0.5,
				// 1) = 1 and a shift of (-50, 0).
				float s = scaleType == ScaleType.CENTER ? 1f : scaleType == ScaleType.CENTER_CROP ? Math.max(vw / dw, vh / dh)
						: Math.min(1f, Math.min(vw / dw, vh / dh));
				baseMatrix.postScale(s, s);
				baseMatrix.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
			} else if (scaleType == ScaleType.FIT_XY) {
				baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
			} else if (scaleType == ScaleType.FIT_START) {
				baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
			} else if (scaleType == ScaleType.FIT_END) {
				baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
			} else {
				// FIT_CENTER and every type not handled above fit the whole image, centred.
				baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
			}
		}
		apply();
	}

	/**
	 * suppMatrix only ever gets uniform scales and translations, so MSCALE_X is the zoom over the
	 * base fit.
	 */
	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 未放大时回到初始位置；放大后图片不露出空白，比控件小的方向居中 */
	private void apply() {
		Drawable d = imageView.getDrawable();
		// The tolerance absorbs float drift after zooming back to 1; at that scale any pan is
		// dropped so the image returns to the base fit.
		if (getScale() <= 1.001f) {
			suppMatrix.reset();
		} else if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(r);
			float vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			float vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			// Per axis: a rect narrower than the view is centred, otherwise a gap at either edge
			// is closed. A 300-wide rect at left 20 in a 200-wide view gives dx = -20; a 150-wide
			// rect gives dx = 25 - left.
			float dx = r.width() <= vw ? (vw - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < vw ? vw - r.right : 0;
			float dy = r.height() <= vh ? (vh - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < vh ? vh - r.bottom : 0;
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// Divides by the current scale because postScale multiplies: at scale 2, a request of 4 is
		// clamped to 3 and applied as 1.5.
		float s = Math.max(1f, Math.min(MAX_SCALE, scale)) / getScale();
		suppMatrix.postScale(s, s, focusX, focusY);
		apply();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 放大时由图片自己处理拖动，未放大时让外层ViewPager可以翻页
			ViewParent parent = v.getParent();
			if (parent != null) {
				// Decided once per gesture, at ACTION_DOWN: at base size the parent may take over
				// the touch, while zoomed the view keeps it.
				parent.requestDisallowInterceptTouchEvent(getScale() > 1f);
			}
		}
		// The scale detector runs first, so isInProgress is current when the gesture detector
		// calls onScroll.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the whole event stream coming to this listener, which is why
		// onLongPress must raise the long click itself.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Drags are ignored during a pinch; apply then clamps the pan or, at base size, undoes it.
		if (!scaleDetector.isInProgress()) {
			suppMatrix.postTranslate(-distanceX, -distanceY);
			apply();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Toggles: below 2 it zooms to 2 around the tap, at 2 or more it returns to 1.
		zoomTo(getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Drawable d = imageView.getDrawable();
		if (photoTapListener != null && d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// drawMatrix was last set by apply, so r is the on-screen image rect. A tap at x 150
			// on a rect from 100 to 300 reports x = 0.25.
			drawMatrix.mapRect(r);
			if (r.contains(e.getX(), e.getY())) {
				photoTapListener.onPhotoTap(imageView, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
			}
		}
		// Fires on every confirmed tap, inside the image or not.
		if (singleClickListener != null) {
			singleClickListener.onSingleClick();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		imageView.performLongClick();
	}
}
