/*
 * Contract for showing an image in an ImageView, given either a bitmap or a resource id.
 */
package com.dorlavo.beiligong.camera.imageloader.displayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapDisplayer {
	void display(Bitmap bitmap, ImageView imageView);
	void display(int id, ImageView imageView);
	
}
