/*
 * Supplies one zoomable PhotoView per URL in a JSONArray to a ViewPager. Each page shows the
 * optional placeholder, then either a bitmap already cached for its position in bitmapMap or one
 * fetched by the universal ImageLoader. A completed load is stored in bitmapMap, so a page rebuilt
 * after destroyItem, and its long-press callback, reuse the same Bitmap.
 */
package com.dorlavo.jcom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;

import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;
import com.dorlavo.jcom.widget.imagehandle.PhotoView;

import java.util.HashMap;

import org.json.JSONArray;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageStackLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.support.v4.view.PagerAdapter;

class UrlViewPagerAdapter extends PagerAdapter {
	private static final String TAG = "ViewPagerAdapter";
	private Context mContext;
	private ImageStackLoader manager;
	private OnSingleClickListener onSingleClickListener;
	private int defaultImage;
	private JSONArray imageUrls;
	IOnLongClickListener onLongClickListener;
	/**
	 * Keyed by page position; entries are never removed, so every bitmap loaded stays for the
	 * adapter's lifetime.
	 */
	public HashMap<Integer, Bitmap> bitmapMap;
	private ScaleType scaleType;
	
	public UrlViewPagerAdapter(JSONArray imageUrls, Context mContext, int defaultImage,
			OnSingleClickListener onSingleClickListener, ScaleType scaleType, 
			IOnLongClickListener onLongClickListener
	) {
		manager = ImageStackLoader.getInstance();
		this.mContext = mContext;
		this.imageUrls = imageUrls;
		this.defaultImage = defaultImage;
		this.onSingleClickListener = onSingleClickListener;
		this.onLongClickListener = onLongClickListener;
		bitmapMap = new HashMap<Integer, Bitmap>();
		this.scaleType = scaleType;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is dropped; its bitmap stays in bitmapMap for when the page is rebuilt.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The count follows the JSONArray held by reference, so it changes if that array is
		// changed elsewhere.
		return imageUrls.length();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final PhotoView view = new PhotoView(mContext);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setOnSingleClickListener(onSingleClickListener);
		view.setScaleType(scaleType);
		view.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Only forwards once a bitmap for this position has loaded; returning false leaves
				// the event unconsumed.
				if(bitmapMap.containsKey(position) && bitmapMap.get(position) != null)
					onLongClickListener.onLongClick(position, bitmapMap.get(position));
				return false;
			}
		});
		// A value of -1 means no placeholder; otherwise it shows until a bitmap replaces it.
		if(defaultImage != -1)
			view.setImageResource(defaultImage);
		if(bitmapMap.containsKey(position) && bitmapMap.get(position) != null)
			view.setImageBitmap(bitmapMap.get(position));
		else
			ImageLoader.getInstance().displayImage(imageUrls.optString(position), view, new ImageLoadingListener(){

				@Override
				public void onLoadingCancelled(String imageUri, View targetView) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View targetView,
						Bitmap bitmap) {
					view.setImageBitmap(bitmap);
					// position is captured per page, so each finished load lands in its own slot.
					bitmapMap.put(position, bitmap);
				}

				@Override
				public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {
					
				}

				@Override
				public void onLoadingStarted(String imageUri, View targetView) {
					
				}
				
			});
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the PhotoView itself as the key, so identity is the match.
		return view == object;
	}

}
