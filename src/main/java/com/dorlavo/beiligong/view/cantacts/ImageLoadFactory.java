package com.dorlavo.beiligong.view.cantacts;

import android.widget.ImageView;

import com.dorlavo.beiligong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows round (circle-cut) images through the app's image loader, with a default image while
 * loading and when the url is empty or fails.
 */
public class ImageLoadFactory {
	/**
	 * Shown while loading, for an empty url and on failure until setDefaultLoadImageing replaces
	 * it.
	 */
	private int defaultImage = R.drawable.default_head_image;

	/**
	 * Affects only later loadImageCircle calls, since the options are built on each call.
	 */
	public void setDefaultLoadImageing(int resId) {
		defaultImage = resId;
	}

	/** @param position the caller's item position; every item is loaded the same way */
	public void loadImageCircle(ImageView view, String url, int position) {
		// Rebuilt per call so the current defaultImage is used; results are cached in memory and
		// on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
