/*
 * Builds an image carousel on a CustomerViewPager from either drawable ids or a JSON array of
 * image URLs, with an optional row of small dot indicators. init creates the pager, routes page
 * selection to the external listener and the dot update, then posts a runnable that starts a
 * background thread. That thread sleeps delTime between steps and sends each next index through
 * the main-thread Handler, stopping once the last page is reached. size is shared by the dots, the
 * thread and the refresh methods. dispose stops the thread and releases the lists.
 */
package com.dorlavo.jcom.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlavo.jcom.adapter.ViewPagerAdapter;
import com.dorlavo.jcom.interf.IGetIconContainer;
import com.dorlavo.jcom.interf.IOnClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.util.RTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class GuildPageWidget {
	private final static String TAG = "GuildPageWidget";
	public CustomerViewPager viewPager;	
	private LinearLayout ll_icon_cotainer;
	private float density;
	private int defaultImage = -1;
	private Context mContext;
	private List<ImageView> iconViews;
	private List<String> imageUrl;
	private IOnClickListener iOnClickListener;
	int size;
	IPageChangeListener iPageChangeListener;
	boolean isShowIcon = false;
	private IGetIconContainer iconContainer;
	
	public GuildPageWidget(int[] images,
			Context mContext, IOnClickListener iOnClickListener, boolean isShowIcon
	) {
		this.mContext = mContext;
		this.iOnClickListener = iOnClickListener;
		iconViews = new ArrayList<ImageView>();
		// size must be set before init, because initIconView builds one dot per page from it.
		this.size = images.length;
		this.isShowIcon = isShowIcon;
		init();
		viewPager.setAdapter(new ViewPagerAdapter(
				mContext, images, null, -1, iOnClickListener, null));
		viewPager.setCurrentItem(0);
	}
	
	
	public GuildPageWidget(JSONArray imageUrls,
			Context mContext, int defaultImage, IOnClickListener iOnClickListener,
			boolean isShowIcon
	) {
		this.mContext = mContext;
		this.iOnClickListener = iOnClickListener;
		this.defaultImage = defaultImage;
		this.isShowIcon = isShowIcon;
		imageUrl = new ArrayList<String>();
		size = imageUrls.length();
		for(int i = 0; i < imageUrls.length(); i++){
			imageUrl.add(imageUrls.optString(i));
		}
		iconViews = new ArrayList<ImageView>();
		init();
		viewPager.setAdapter(new ViewPagerAdapter(
				mContext, imageUrls, null, defaultImage, iOnClickListener, null));
	}

	boolean isRuning = true;
	long delTime = 5000l;
	/**
	 * The current page gets the "nor" drawable and every other dot gets "sel", matching
	 * initIconView, where page 0 starts as "nor".
	 */
	final void changeIcon(int position) {
		// iconViews becomes null after dispose, so a late page change does nothing instead of
		// failing.
		if(iconViews != null){
			for (int i = 0; i < size; i++) {
				if (i == position) {
					iconViews.get((i))
							.setImageResource(
									RTools.getInstance(mContext).getDrawableId(
											"dorlavo_icon_photo_page_nor"));
				} else{
					iconViews.get((i))
					.setImageResource(
							RTools.getInstance(mContext).getDrawableId(
									"dorlavo_icon_photo_page_sel"));
				}
			}
		}
	}

	private void init() {
		density = mContext.getResources().getDisplayMetrics().density;
		// mContext must be an Activity or this cast throws ClassCastException; the lookup may
		// return null, which initIconView checks before every use.
		ll_icon_cotainer = (LinearLayout) ((Activity)mContext).
				findViewById(RTools.getInstance(mContext).getId("ll_icon_cotainer"));
		if(isShowIcon){
			initIconView();
		}
		
		viewPager = new CustomerViewPager(mContext);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if(iPageChangeListener != null)
					iPageChangeListener.pageChange(position);
				if (isShowIcon)
					changeIcon(position);
			}

		});
		
		setImageRotation(isShowIcon);
		// Only queued here; the Handler moves the pager to page 0 later on its looper, after the
		// constructor has set the adapter.
		handler.sendEmptyMessage(0);
	}
	
	// Advances one page every delTime until the last page is reached
	private Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			while(isRuning){
				if (size > 0) {
					try {
						Thread.sleep(delTime);
					} catch (InterruptedException e) {
					}
					// With size 3, page 1 sends 2; on page 2, next is 3, which is not below size,
					// so the loop ends and the carousel does not wrap.
					int next = viewPager.getCurrentItem() + 1;
					if (next < size) {
						handler.sendEmptyMessage(next);
					} else {
						isRuning = false;
					}
				}
			}
		}
	};

	Thread thread = new Thread(runnable2);
	
	

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the target page index.
			viewPager.setCurrentItem(msg.what);
		}
	};
	
	private void initIconView(){
		if(ll_icon_cotainer != null)
			ll_icon_cotainer.removeAllViews();
		// With size 0, no dots are made and the old iconViews entries stay.
		if (size > 0) {
			iconViews.clear();
			for (int i = 0; i < size; i++) {
				ImageView view = new ImageView(mContext);
				// Each dot is 6dp square with 5dp on both sides; at density 2.0 that is a 12px dot
				// with 10px margins.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) (6 * density), (int) (6 * density));
				params.setMargins((int) (5 * density), 0, (int) (5 * density),
						0);
				view.setLayoutParams(params);
				if (i == 0) {
					view.setImageResource(RTools.getInstance(mContext)
							.getDrawableId("dorlavo_icon_photo_page_nor"));
				} else {
					view.setImageResource(RTools.getInstance(mContext)
							.getDrawableId("dorlavo_icon_photo_page_sel"));
				}
				iconViews.add(view);
				if(ll_icon_cotainer != null)
					ll_icon_cotainer.addView(view);
			}
		}
	}
	
	private void setImageRotation(boolean isShowIcon) {
			// The isShowIcon argument is unused; the runnable starts the thread once the pager's
			// message queue runs it.
			viewPager.post(runnable);
	}
	
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// A Thread can be started only once, so this must run only once per widget; init is
			// its only caller.
			thread.start();
		}
	};
	
	public void dispose(){
		// Clearing isRuning ends the loop, and the interrupt cuts short the current sleep.
		isRuning = false;
		thread.interrupt();
		if(iconViews != null){
			iconViews.clear();
			iconViews = null;
		}
		if(imageUrl != null){
			imageUrl.clear();
			imageUrl = null;
		}
	}
	
	public View getView(){
		// Each call resets to the first page and reports page 0 to the listener, as onPageSelected
		// may not fire for the current item.
		viewPager.setCurrentItem(0);
		if(iPageChangeListener != null)
			iPageChangeListener.pageChange(0);
		return viewPager;
	}
	
	public void refreshDatas(JSONArray imageUrls) {
		size = imageUrls.length();
		if (imageUrl == null)
			imageUrl = new ArrayList<String>();
		imageUrl.clear();
		for(int i = 0; i < imageUrls.length(); i++){
			imageUrl.add(imageUrls.optString(i));
		}
		// isRuning is not reset, so a thread that already finished does not auto-advance the new
		// pages.
		if (isShowIcon) {
			initIconView();
		}
		viewPager.setAdapter(new ViewPagerAdapter(
				mContext, imageUrls, null, defaultImage, iOnClickListener, null));
		viewPager.setCurrentItem(0);
	}
	
	public void refreshDatas(int[] images) {
		size = images.length;
		if (isShowIcon) {
			initIconView();
		}
		viewPager.setAdapter(new ViewPagerAdapter(
				mContext, images, null, -1, iOnClickListener, null));
		viewPager.setCurrentItem(0);
	}
	/**
	 * @param delTime the delTime to set
	 */
	public void setDelTime(long delTime) {
		this.delTime = delTime;
	}
	/**
	 * @param iPageChangeListener the iPageChangeListener to set
	 */
	public void setIPageChangeListener(IPageChangeListener iPageChangeListener) {
		this.iPageChangeListener = iPageChangeListener;
	}


	/**
	 * 设置控制器所在容器
	 * @param iconContainer the iconContainer to set
	 */
	public void setIconContainer(IGetIconContainer iconContainer) {
		this.iconContainer = iconContainer;
		// This replaces the container found in init and rebuilds the dots even when isShowIcon is
		// false.
		ll_icon_cotainer = (LinearLayout) iconContainer.getIconContainer();
		initIconView();
	}
}
