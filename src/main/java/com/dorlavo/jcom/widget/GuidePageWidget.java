/*
 * Shows a guide sequence of full-size images, one per resource ID, in a plain ViewPager and steps
 * through them once by itself, one page every 3000 ms, stopping when the next step would wrap back
 * to page 0. Each selected page, swiped or automatic, updates currentPage, which the next
 * automatic step counts from, and is passed to the optional IPageChangeListener. insertSpecailView
 * adds further pages to the same list.
 */
package com.dorlavo.jcom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavo.jcom.adapter.ViewPagerAdapter;
import com.dorlavo.jcom.interf.IPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 引导页面
 */
public class GuidePageWidget implements OnPageChangeListener {
	private final static String TAG = "GuidePageView";
	ViewPager viewPager;
	List<View> views;
	private ViewPagerAdapter adapter;
	private int[] imageResourceIds;
	private Context context;
	/**
	 * Guards setImageRotation so the automatic step is scheduled only once.
	 */
	boolean isRuning = false;
	private IPageChangeListener iPageChangeListener;
	int currentPage = -1;

	public GuidePageWidget(Context context, int[] imageResourceIds) {
		this.context = context;
		this.imageResourceIds = imageResourceIds;
		viewPager = new ViewPager(context);
		views = new ArrayList<View>();
		adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		init();
	}

	private void init() {
		for (int i = 0; i < imageResourceIds.length; i++) {
			ImageView iView = new ImageView(context);
			iView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			iView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 居中裁剪
			// The images are set as backgrounds, so they stretch to the view's size; the
			// CENTER_CROP scale type only applies to a foreground image.
			iView.setBackgroundResource(imageResourceIds[i]);
			views.add(iView);
		}
		// The adapter was created on views before the list was filled, so it is told that the data
		// changed.
		adapter.notifyDataSetChanged();
		currentPage = 0;
		setImageRotation();
	}

	private void setImageRotation() {
		if (!isRuning) {
			// 只启动一次自动轮播，轮播到最后一页后停止
			viewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isRuning) {
						int count = views.size();
						try {
							// Counts from the current page: with 3 pages, 0 goes to 1 after 3 s
							// and 1 to 2 after 6 s, then (2 + 1) % 3 = 0 ends the run; an empty
							// list makes the modulo throw, and the catch prints that.
							int pageToShow = (currentPage + 1) % count;
							if (pageToShow != 0) {
								viewPager.setCurrentItem(pageToShow);
								// The step is rescheduled only after a forward move, so the run
								// ends on the last page.
								viewPager.postDelayed(this, 3000);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, 3000);
			// Set right after scheduling and before the first run 3000 ms later, so run sees it as
			// true.
			isRuning = true;
		}
	}

	public View getView() {
		return viewPager;
	}

	public void insertSpecailView(int postion, View view) {
		// Pages from postion onward shift by one, and the automatic step counts from currentPage,
		// so it follows the new positions.
		views.add(postion, view);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		currentPage = arg0;
		if (iPageChangeListener != null) {
			iPageChangeListener.pageChange(currentPage);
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
