/*
 * Pager adapter that shows each Bitmap of a list in its own PhotoView, passing single taps on to
 * an OnSingleClickListener and long presses to an IOnLongClickListener along with the page index
 * and that same Bitmap.
 */
package com.dorlavo.jcom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;
import com.dorlavo.jcom.widget.imagehandle.PhotoView;

import java.util.List;

class BitmapViewPagerAdapter extends PagerAdapter {
	private final static String TAG = "ViewPagerAdapter";
	/**
	 * The list reference is kept as given, so getCount and each new page read it at the time they
	 * run.
	 */
	List<Bitmap> images;
	private OnSingleClickListener onSingleClickListener;
	private Context mContext;
	ImageView.ScaleType scaleType;
	IOnLongClickListener onLongClickListener;

	public BitmapViewPagerAdapter(List<Bitmap> bitmapLists, Context context, OnSingleClickListener listener,
			ImageView.ScaleType scaleType, IOnLongClickListener onLongClickListener) {
		this.images = bitmapLists;
		this.onSingleClickListener = listener;
		this.mContext = context;
		// A null scale type falls back to FIT_CENTER.
		if (scaleType == null) {
			this.scaleType = ImageView.ScaleType.FIT_CENTER;
		} else {
			this.scaleType = scaleType;
		}
		this.onLongClickListener=onLongClickListener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new view is built each time the pager asks for a page, and destroyItem removes it
		// again.
		PhotoView view = new PhotoView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Hands the listener the list's own Bitmap for this page, and onLongClickListener
				// must be non-null by then.
				onLongClickListener.onLongClick(position, images.get(position));
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		view.setLayoutParams(lp);
		view.setOnSingleClickListener(onSingleClickListener);
		view.setScaleType(scaleType);
		view.setImageBitmap(images.get(position));
		container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so identity is enough.
		return arg0 == arg1;
	}

}
