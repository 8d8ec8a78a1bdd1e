/*
 * Pager adapter that shows one PhotoView per drawable resource ID, passing single taps to an
 * OnSingleClickListener and long presses to an IOnLongClickListener along with the page index and
 * a decoded Bitmap.
 */
package com.dorlavo.jcom.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;
import com.dorlavo.jcom.widget.imagehandle.PhotoView;

class BitmapIDViewPagerAdapter extends PagerAdapter {
	private final static String TAG = "ViewPagerAdapter";
	int[] imagesID;
	private OnSingleClickListener onSingleClickListener;
	Context mContext;
	ImageView.ScaleType scaleType;
	IOnLongClickListener onLongClickListener;

	public BitmapIDViewPagerAdapter(int[] bitmapLists, Context context, OnSingleClickListener listener,
			ImageView.ScaleType scaleType, IOnLongClickListener onLongClickListener) {
		this.imagesID = bitmapLists;
		this.onSingleClickListener = listener;
		this.mContext = context;
		this.onLongClickListener=onLongClickListener;
		// A null scale type falls back to FIT_CENTER.
		if (scaleType == null) {
			this.scaleType = ImageView.ScaleType.FIT_CENTER;
		} else {
			this.scaleType = scaleType;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imagesID.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new view is built each time the pager asks for a page, and destroyItem removes it
		// again.
		PhotoView view = new PhotoView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		view.setOnSingleClickListener(onSingleClickListener);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The resource is decoded into a new Bitmap on each long press, and
				// onLongClickListener must be non-null by then.
				onLongClickListener.onLongClick(position, BitmapFactory.decodeResource(mContext.getResources(), imagesID[position]));
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		view.setScaleType(scaleType);
		view.setImageResource(imagesID[position]);
		container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so identity is enough.
		return arg0 == arg1;
	}

}
