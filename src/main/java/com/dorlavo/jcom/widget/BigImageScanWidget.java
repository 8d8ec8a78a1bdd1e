/*
 * Shows a set of images full-page in a white CustomerViewPager, built from URLs (given as a JSON
 * array, a list or an array), from Bitmaps or from drawable resource IDs. URL lists and arrays are
 * first copied into a JSONArray, so every URL source goes through UrlViewPagerAdapter. The widget
 * listens to its own pager: on each page change it resets the page being left, stores the new
 * index and tells the optional IPageChangeListener.
 */
package com.dorlavo.jcom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;
import com.dorlavo.jcom.widget.imagehandle.PhotoView;

import java.util.List;

import org.json.JSONArray;

/**
 * @Desc 放大图片浏览器
 */
public class BigImageScanWidget implements OnPageChangeListener {
	private final static String TAG = "MulImageScanView";
	private CustomerViewPager viewPager;
	private Context mContext;
	/**
	 * Index of the page selected last; onPageSelected and setCurrentItem keep it up to date.
	 */
	private int currentPage = 0;
	private IPageChangeListener iPageChangeListener;

	public BigImageScanWidget(Context context, JSONArray array, int defaultImg, OnSingleClickListener listener,
			ImageView.ScaleType scaleType, IOnLongClickListener onLongClickListener) {
		this.mContext = context;
		// init must run first in every constructor, because it creates viewPager.
		init();
		viewPager.setAdapter(new UrlViewPagerAdapter(array, mContext, defaultImg, listener, scaleType,
				onLongClickListener));
	}

	public BigImageScanWidget(Context context, List<String> imgUrls, int defaultImg, OnSingleClickListener listener,
			ImageView.ScaleType scaleType, IOnLongClickListener onLongClickListener) {
		this.mContext = context;
		init();
		JSONArray array = new JSONArray();
		for (int i = 0; i < imgUrls.size(); i++) {
			array.put(imgUrls.get(i));
		}
		viewPager.setAdapter(new UrlViewPagerAdapter(array, mContext, defaultImg, listener, scaleType,
				onLongClickListener));
	}

	public BigImageScanWidget(Context context, List<Bitmap> bitmapLists, OnSingleClickListener listener,
			ImageView.ScaleType scaleType, IOnLongClickListener onLongClickListener) {
		this.mContext = context;
		init();
		viewPager.setAdapter(new BitmapViewPagerAdapter(bitmapLists, mContext, listener, scaleType,
				onLongClickListener));
	}

	public BigImageScanWidget(Context context, int[] bitmapID, OnSingleClickListener listener,
			ImageView.ScaleType scaleType, IOnLongClickListener onLongClickListener) {
		this.mContext = context;
		init();
		viewPager.setAdapter(new BitmapIDViewPagerAdapter(bitmapID, mContext, listener, scaleType, onLongClickListener));
	}

	public BigImageScanWidget(Context context, String[] imgUrls, int defaultImg, OnSingleClickListener listener,
			ImageView.ScaleType scaleType, IOnLongClickListener onLongClickListener) {
		this.mContext = context;
		init();
		JSONArray array = new JSONArray();
		for (int i = 0; i < imgUrls.length; i++) {
			array.put(imgUrls[i]);
		}
		viewPager.setAdapter(new UrlViewPagerAdapter(array, mContext, defaultImg, listener, scaleType,
				onLongClickListener));
	}

	private void init() {
		viewPager = new CustomerViewPager(mContext);
		viewPager.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
		viewPager.setOnPageChangeListener(this);
	}

	private void resetPage() {
		// Runs before onPageSelected overwrites currentPage, so it targets the page being left;
		// the child is found by index among the pager's children, and only a PhotoView is reset.
		View view = viewPager.getChildAt(currentPage);
		if (view != null) {
			if (view instanceof PhotoView) {
				((PhotoView) view).reset();
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		resetPage();
		currentPage = arg0;
		if (iPageChangeListener != null) {
			iPageChangeListener.pageChange(arg0);
		}
	}

	public Bitmap getCurrentBitmap(int currentPage2) {
		// Only UrlViewPagerAdapter keeps a bitmapMap, so with the Bitmap or resource-ID adapters
		// this returns null.
		if (!(viewPager.getAdapter() instanceof UrlViewPagerAdapter)) {
			return null;
		}
		// The bitmap is looked up by page index.
		Bitmap bitmap = ((UrlViewPagerAdapter) viewPager.getAdapter()).bitmapMap.get(currentPage2);
		return bitmap;
	}

	public int getCurrentItem() {
		return currentPage;
	}

	public View getView() {
		return viewPager;
	}

	public void setCurrentItem(int index) {
		// Indexes past the last page are logged and ignored: with 5 pages, 4 is accepted and 5 is
		// rejected.
		if (index > viewPager.getAdapter().getCount() - 1) {
			Log.e(TAG, "设置当前页码大于总页码！");
		} else {
			currentPage = index;
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 注册页面改变的观察者
	 * 
	 * @param iPageChangeListener
	 */
	public void setIPageChangeListener(IPageChangeListener iPageChangeListener) {
		this.iPageChangeListener = iPageChangeListener;
	}

}
