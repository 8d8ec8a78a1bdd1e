/*
 * Implements the image display contract by picking a scale type for each source: a resource image
 * is drawn unscaled and centred, while a bitmap is scaled to fit the view.
 */
package com.dorlavo.beiligong.camera.imageloader.displayer;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class MatrixBitmapDisplayer implements BitmapDisplayer{

	@Override
	public void display(int id, ImageView imageView) {
		imageView.setScaleType(ScaleType.CENTER);
		imageView.setImageResource(id);
	}

	@Override
	public void display(Bitmap bitmap, ImageView imageView) {
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
	}

}
