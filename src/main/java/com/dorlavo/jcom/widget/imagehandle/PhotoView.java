/*
 * Displays an image that the user can pinch-zoom, drag and double-tap, handing all gesture and
 * matrix work to a PhotoViewAttacher made in the constructor. Every change of image or view size
 * calls reset, which makes the attacher rebuild the base fit and drop any zoom.
 */
package com.dorlavo.jcom.widget.imagehandle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、拖动的ImageView，手势见 {@link PhotoViewAttacher}
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	/** 设置图片的初始显示方式（控件内部总是用MATRIX绘制） */
	@Override
	public void setScaleType(ScaleType scaleType) {
		// The ImageView constructor can call setScaleType before attacher is assigned, and the
		// attacher's own constructor sets MATRIX; both reach the superclass. Any other type is
		// kept by the attacher as the initial fit.
		if (attacher == null || scaleType == ScaleType.MATRIX) {
			super.setScaleType(scaleType);
		} else {
			attacher.setScaleType(scaleType);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		reset();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		reset();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size moves the fit box, so the fit is rebuilt here and any zoom is lost.
		reset();
	}

	/** 回到未缩放的初始状态 */
	public void reset() {
		// attacher is still null while the superclass constructor runs, and it can set an image
		// from attrs.
		if (attacher != null) {
			attacher.update();
		}
	}

	public void setOnSingleClickListener(OnSingleClickListener listener) {
		attacher.setOnSingleClickListener(listener);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}
}
