/*
 * Holds one image filter with its numeric ID and its ImageFilterAdapter; only the adapter
 * reference is final.
 */
package com.dorlavo.beiligong.camera.activity;

import com.dorlavo.beiligong.camera.activity.imagefilter.IImageFilter;

class FilterInfo {
	final ImageFilterAdapter imageFilterAdapter;
	public int filterID;
	public IImageFilter filter;

	public FilterInfo(ImageFilterAdapter imageFilterAdapter, int filterID,
			IImageFilter filter) {
		this.imageFilterAdapter = imageFilterAdapter;
		this.filterID = filterID;
		this.filter = filter;
	}
}
