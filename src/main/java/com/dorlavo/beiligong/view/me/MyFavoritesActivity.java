/*
 * Shows the user's saved items as three swipeable pages with a row of tab labels above them.
 * onCreate must call initView, initTitleType and initViewPager in that order. initTitleType needs
 * the colors and ll_tab set in initView, and initViewPager fills the views array that initView
 * creates. Tapping a tab moves the pager, and each page change recolors the tabs through index. On
 * resume, each page view is asked for its first page of data.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.ViewPagerAdapter;

/**
 * 我的收藏的界面
 */
public class MyFavoritesActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private static final String TAG = "MyFavoritesActivity";

	ViewPager mViewPager;

	private FavoriteNewsView iFavoriteNewsView;

	private FavoriteAlbumView iFavoriteAlbumView;

	private FavoritePostionView iFavoritePostionView;

	private TextView[] tv_menu;

	private LinearLayout ll_tab;

	private View[] views;

	/**
	 * Position of the tab currently painted in selectColor. It starts at 0 because initTitleType
	 * paints the first tab as selected.
	 */
	private int index = 0;

	private int selectColor;

	private int unselectColor;

	/**
	 * Checked in onResume and set back to true after each check, so a false value skips the reload
	 * for one resume only.
	 */
	private boolean rquestTag = true;

	/**
	 * 初始化视图
	 */
	private void initView() {

		selectColor = getResources().getColor(R.color.tab_green_color);
		unselectColor = getResources().getColor(R.color.login_text_hint_color);

		findViewById(R.id.iv_individual_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_titletype)).setText("收藏");

		mViewPager = (ViewPager) findViewById(R.id.vp_mfv);
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);

		// One slot per page, filled by initViewPager. The array must exist before that method
		// runs.
		views = new View[3];

	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		this.iFavoriteNewsView = new FavoriteNewsView(this);
		this.iFavoriteAlbumView = new FavoriteAlbumView(this);
		this.iFavoritePostionView = new FavoritePostionView(this);
		views[0] = iFavoriteNewsView.getView();
		views[1] = this.iFavoriteAlbumView.getView();
		views[2] = this.iFavoritePostionView.getView();
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
		mViewPager.setAdapter(vpAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * 点击标题栏上的菜单 切换viewpager
	 * 
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag holds the tab's position, set in initTitleType. setCurrentItem then fires
			// onPageSelected when the page changes, and that method recolors the tabs.
			int i = (Integer) v.getTag();
			mViewPager.setCurrentItem(i);

		}
	};

	/**
	 * 初始化标题栏的tab页
	 * 
	 * */
	public void initTitleType() {

		String[] titles = { "资讯", "相册", "职位" };

		tv_menu = new TextView[titles.length];

		// Each tab takes a third of the screen width; a 1080 px wide screen gives 360 px per tab.
		int width = getResources().getDisplayMetrics().widthPixels / 3;

		LayoutParams textParams = new LayoutParams(width,
				LayoutParams.MATCH_PARENT);
		textParams.gravity = Gravity.CENTER;
		for (int i = 0; i < titles.length; i++) {
			TextView tv = new TextView(this);
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(textParams);
			// The first tab starts selected to match the initial index of 0.
			if (i == 0) {
				tv.setTextColor(selectColor);
			} else {
				tv.setTextColor(unselectColor);
			}
			tv.setText(titles[i]);
			ll_tab.addView(tv);

			ImageView iv_separator = new ImageView(this);
			iv_separator.setImageResource(R.drawable.news_topbar_seperator);
			ll_tab.addView(iv_separator);

			tv_menu[i] = tv;

			// A separator is added after every tab and the last one is removed, so separators sit
			// only between tabs: two for three tabs.
			if (i == (titles.length - 1)) {
				ll_tab.removeView(iv_separator);
			}

		}
		for (int i = 0; i < tv_menu.length; i++) {
			// The tag is read back as an Integer by listener to choose the page.
			tv_menu[i].setTag(i);
			tv_menu[i].setOnClickListener(listener);
		}
	}

	/**
	 * 处理点击事件
	 */
	public void onClick(View v) {
		// initView registers the activity only on the back icon, so any click here closes the
		// screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mf);
		initView();
		initTitleType();
		initViewPager();
	}

	/**
	 * 页面切换主体方法
	 */
	public void onPageScrollStateChanged(int index) {

	}

	/**
	 * 页面切换主体方法
	 * 
	 */
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 页面切换主体方法
	 * 
	 */
	public void onPageSelected(int index) {
		// The old tab must be uncolored before index is overwritten; otherwise the old tab would
		// stay highlighted.
		tv_menu[this.index].setTextColor(unselectColor);
		this.index = index;
		tv_menu[this.index].setTextColor(selectColor);
	}

	protected void onResume() {
		super.onResume();
		if (rquestTag) {
			// All three lists reload their first page on every resume, including the first one
			// after onCreate.
			this.iFavoriteNewsView.requestFirstPage();
			this.iFavoriteAlbumView.requestFirstPage();
			this.iFavoritePostionView.requestFirstPage();
		}
		rquestTag = true;
	}
}
