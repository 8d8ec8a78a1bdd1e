/*
 * Shows a looping image carousel in a CustomerViewPager, built from drawable resource IDs or from
 * a JSON array of image URLs, and moves it forward one page every delTime milliseconds. A
 * background thread sleeps, then posts each step to a Handler, so the pager only changes on the
 * handler's thread. Every page change, whether swiped or automatic, goes to the optional
 * IPageChangeListener and, when isShowIcon is set, redraws the row of dot icons. The refreshDatas
 * methods swap in new data and rebuild the dots, and dispose stops the thread.
 */
package com.dorlavo.jcom.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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

/**
 * @Desc 自动轮播图
 */
public class AutomaticCarouselImageWidget {
	/**
	 * Screen density set in init and used to scale the dots: each dot is 6 by 6 with a margin of 5
	 * on each side, so at density 2.0 a dot is 12 px wide with 10 px margins.
	 */
	private float density;
	private Context mContext;
	private IOnClickListener iOnClickListener;
	private LinearLayout ll_icon_cotainer;
	private IGetIconContainer iconContainer;
	/**
	 * 轮播管理
	 */
	public CustomerViewPager viewPager;
	/**
	 * Loop flag of the worker thread; dispose clears it so the loop in runnable2 ends.
	 */
	boolean isRuning = true;
	private final static String TAG = "AutomaticCarouselImage";
	private List<ImageView> iconViews;
	private List<String> imageUrl;
	/**
	 * Page count and also the number of dots; the worker thread and changeIcon read it, and
	 * refreshDatas replaces it.
	 */
	int size;
	private int defaultImage = -1;// 如果用网络图片，加载出错时显示的图片
	boolean isShowIcon = false;
	/**
	 * Pause between automatic steps in milliseconds; the worker reads it before each sleep, so a
	 * setDelTime call takes effect on the next step.
	 */
	long delTime = 5000;
	/**
	 * 页面跳转监听器，滑动和自动滚动都会触发；
	 */
	IPageChangeListener iPageChangeListener;

	public AutomaticCarouselImageWidget(int imageResourceIDs[], Context context, IOnClickListener iOnClickListener,
			boolean isShowIcon) {
		// runnable2 is a field initializer, and those run before the constructor body, so it is
		// already set here; the thread is only created now and init starts it later.
		thread = new Thread(runnable2);
		this.mContext = context;
		this.iOnClickListener = iOnClickListener;
		iconViews = new ArrayList<ImageView>();
		// size must be set before init, because initIconView builds one dot per image.
		this.size = imageResourceIDs.length;
		this.isShowIcon = isShowIcon;
		init();
		// The adapter is set after init because init creates viewPager; -1 means no fallback image
		// for resource IDs.
		viewPager.setAdapter(new ViewPagerAdapter(mContext, imageResourceIDs, null, -1, iOnClickListener, null));
		viewPager.setCurrentItem(0);
	}

	// 如果是网路图片加载的方式
	/**
	 * 
	 * @param imageSourceData
	 *            网络图片url
	 * @param context
	 * @param defaultImgId
	 *            如果用网络图片，加载出错时显示的图片
	 * @param iOnClickListener
	 * @param isShowIcon
	 */
	@SuppressWarnings("unchecked")
	public AutomaticCarouselImageWidget(JSONArray imageSourceData, Context context, int defaultImgId,
			IOnClickListener iOnClickListener, boolean isShowIcon) {
		thread = new Thread(runnable2);
		this.mContext = context;
		this.defaultImage = defaultImgId;
		this.iOnClickListener = iOnClickListener;
		this.defaultImage = defaultImgId;
		this.isShowIcon = isShowIcon;
		imageUrl = new ArrayList<String>();
		size = imageSourceData.length();
		// The URLs are also kept in imageUrl, which refreshDatas refills and dispose clears.
		for (int i = 0; i < imageSourceData.length(); i++) {
			imageUrl.add(imageSourceData.optString(i));
		}
		iconViews = new ArrayList<ImageView>();
		init();
		viewPager.setAdapter(new ViewPagerAdapter(mContext, imageSourceData, null, defaultImage, iOnClickListener,
				null));
	}

	/**
	 * 图标改变
	 * 
	 * @param prePosition
	 *            当前选中页面的索引
	 */
	final void changeIcon(int prePosition) {
		// iconViews is null after dispose, so no dots are touched then; otherwise one dot per page
		// is expected, as initIconView builds them.
		if (iconViews != null) {
			for (int i = 0; i < this.size; i++)// 每张图片对应一个圆点
			{
				// The page at prePosition gets the nor drawable and every other page gets the sel
				// drawable, which matches initIconView, where page 0 starts with nor.
				if (i == prePosition) {
					iconViews.get(i).setImageResource(
							RTools.getInstance(mContext).getDrawableId("dorlavo_icon_photo_page_nor"));
				} else {
					iconViews.get(i).setImageResource(
							RTools.getInstance(mContext).getDrawableId("dorlavo_icon_photo_page_sel"));
				}
			}
		}
	}

	/**
	 * mContext must be an Activity, because the dot container is looked up by id in its layout; if
	 * no such view exists the container stays null and the dots are built but not added. init then
	 * creates the pager, wires its page listener, schedules the thread start and queues a jump to
	 * page 0.
	 */
	private void init() {
		// 计算像素密度
		density = mContext.getResources().getDisplayMetrics().density;
		// 滑动位置标识
		ll_icon_cotainer = (LinearLayout) ((Activity) mContext).findViewById(RTools.getInstance(mContext).getId(
				"ll_icon_cotainer"));
		if (isShowIcon) {
			initIconView();
		}
		// 轮播逻辑
		viewPager = new CustomerViewPager(mContext);
		// 对不同页面的图标改变
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				if (iPageChangeListener != null) {
					iPageChangeListener.pageChange(arg0);
				}
				if (isShowIcon) {
					// 图标改变
					changeIcon(arg0);
				}
			}
		});
		// 显示
		setImageRotation(isShowIcon);
		// Message what 0 makes handleMessage select page 0.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 初始化页码圆点图标
	 */
	private void initIconView() {
		if (ll_icon_cotainer != null) {
			ll_icon_cotainer.removeAllViews();
		}
		if (size > 0) {
			iconViews.clear();
			for (int i = 0; i < size; i++) {
				ImageView view = new ImageView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
				lp.setMargins((int) (5 * density), 0, (int) (5 * density), 0);
				view.setLayoutParams(lp);
				if (i == 0) {
					view.setImageResource(RTools.getInstance(mContext).getDrawableId("dorlavo_icon_photo_page_nor"));
				} else {
					view.setImageResource(RTools.getInstance(mContext).getDrawableId("dorlavo_icon_photo_page_sel"));
				}
				iconViews.add(view);
				if (ll_icon_cotainer != null) {
					ll_icon_cotainer.addView(view);
				}
			}
		}
	}

	/**
	 * 设置轮播
	 */
	private void setImageRotation(boolean isShowIcon2) {
		// Starts the worker thread from the view's message queue rather than directly inside init.
		viewPager.post(runnable);
	}

	Thread thread;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// A Thread may be started only once, so this runnable must be posted only once; init
			// is the only caller of setImageRotation.
			thread.start();
		}
	};

	private Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			while (isRuning) {
				if (size > 0) {
					try {
						// dispose interrupts this sleep; the exception is ignored, and the loop
						// condition decides whether to stop.
						Thread.sleep(delTime);
					} catch (InterruptedException e) {
					}
					// The step is posted to handler so the pager is changed on the handler's
					// thread, not on the worker.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// size is checked again because refreshDatas may change it between
							// posting and running.
							if (size > 0) {
								// Wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
								viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % size);
							}
						}
					});
				}
			}
		}
	};

	/**
	 * Created without a Looper argument, so it uses the Looper of the thread that constructs the
	 * widget; the step posts and the page-0 message both run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.what);
		};
	};

	/**
	 * 释放资源
	 */
	public void dispose() {
		// Clearing the flag and interrupting the sleep lets the worker leave its loop without
		// waiting out delTime.
		isRuning = false;
		thread.interrupt();
		if (iconViews != null) {
			iconViews.clear();
			iconViews = null;
		}
		if (imageUrl != null) {
			imageUrl.clear();
			imageUrl = null;
		}
	}

	/**
	 * 获取轮播管理器
	 */
	public View getView() {
		// Every call resets to page 0 and reports that page, so the listener sees a known start.
		viewPager.setCurrentItem(0);
		if (iPageChangeListener != null) {
			iPageChangeListener.pageChange(0);
		}
		return viewPager;
	}

	/**
	 * 刷新网络数据
	 * 
	 * @param bG_urls
	 */
	public void refreshDatas(JSONArray bG_urls) {
		// size is updated before the dots are rebuilt, so their count matches the new data, and
		// the worker uses it on its next step.
		size = bG_urls.length();
		if (imageUrl == null) {
			imageUrl = new ArrayList<String>();
		}
		imageUrl.clear();
		for (int i = 0; i < bG_urls.length(); i++) {
			imageUrl.add(bG_urls.optString(i));
		}
		if (isShowIcon) {
			initIconView();
		}
		viewPager.setAdapter(new ViewPagerAdapter(mContext, bG_urls, null, defaultImage, iOnClickListener, null));
		viewPager.setCurrentItem(0);
		if (iPageChangeListener != null) {
			iPageChangeListener.pageChange(0);
		}
	}

	/**
	 * Resource-ID variant; imageUrl is left as it was and no fallback image is used.
	 */
	public void refreshDatas(int[] bgs) {
		size = bgs.length;
		if (isShowIcon) {
			initIconView();
		}
		viewPager.setAdapter(new ViewPagerAdapter(mContext, bgs, null, -1, iOnClickListener, null));
		viewPager.setCurrentItem(0);
		if (iPageChangeListener != null) {
			iPageChangeListener.pageChange(0);
		}
	}

	/**
	 * 设置轮播时间
	 * 
	 * @param time
	 *            毫秒
	 */
	public void setDelTime(long time) {
		delTime = time;
	}

	/**
	 * 注册页面改变的观察者
	 * 
	 * @param iPageChangeListener
	 */
	public void setIPageChangeListener(IPageChangeListener iPageChangeListener) {
		this.iPageChangeListener = iPageChangeListener;
	}

	/**
	 * 自定义图标容器
	 * 
	 * @param containerGetter
	 */
	public void setIconContainer(IGetIconContainer containerGetter) {
		this.iconContainer = containerGetter;
		// The getter's view is cast to LinearLayout, so it must be one; the dots are rebuilt in it
		// at once even when isShowIcon is false, but they are redrawn on page change only when
		// isShowIcon is true.
		ll_icon_cotainer = (LinearLayout) iconContainer.getIconContainer();
		initIconView();
	}
}
