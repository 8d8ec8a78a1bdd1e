/*
 * Home screen with a ViewPager under four tab labels, each tab having its own underline. onCreate
 * builds the title and tabs, then fires an InfoCategory request tagged with sessionCata and a
 * WordFilter request. When the tagged category reply arrives, onSucceed stores the array and
 * initViews builds the pages: a headline view for the saved home page, a common news view for
 * category 1 and an activity view. Tab clicks and paging both end in setSelect. Tab 3, or a long
 * drag past page 2, opens the donation web page instead, and isSidelip stops that drag from firing
 * more than once.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnFresh;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.PageNavigator;

public class BeiligongActivity extends BaseActivity implements IOnFresh,
		OnPageChangeListener {

	private int selectColor;
	private int unselectColor;

	ViewPager vp_beiligong;
	private TextView tv_beiligong_addactivity;
	private View[] views;
	private TextView[] mline;
	private TextView[] menuText;
	/**
	 * Tag passed with the category request, so that onSucceed can tell that reply apart from
	 * others.
	 */
	private final String sessionCata = "InfoCategory";
	private JSONArray infoCategory;
	public static String STATE_CHANGE_ACTION = "com.beilogong.action.statechange";
	// 判断是否左滑打开
	private boolean isSidelip = true;

	/**
	 * Reads "homepage" from the private "HomePage" preferences and falls back to "0" when unset;
	 * the first read is only for logging.
	 */
	private String getHomePage() {
		LogUtils.i("执行了getHomePage>>>>>>" );
		LogUtils.i(getSharedPreferences("HomePage", MODE_PRIVATE)
				.getString("homepage", "0"));
		return getSharedPreferences("HomePage", MODE_PRIVATE).getString(
				"homepage", "0");
	}
	
	
	private void initTit(){
		mline = new TextView[4];
		menuText = new TextView[4];
		menuText[0] = (TextView) findViewById(R.id.speciality);
		menuText[1] = (TextView) findViewById(R.id.activity_beiligong);
		menuText[2] = (TextView) findViewById(R.id.department);
		menuText[3] = (TextView) findViewById(R.id.researches);
		mline[0] = (TextView) findViewById(R.id.speciality_line);
		mline[1] = (TextView) findViewById(R.id.activity_beiligong_line);
		mline[2] = (TextView) findViewById(R.id.department_line);
		mline[3] = (TextView) findViewById(R.id.researches_line);

		// Each label's index is stored as its tag, and TabClickListener casts that tag back to
		// Integer to choose a page.
		for (int i = 0; i < menuText.length; i++) {
			menuText[i].setTag(i);
			menuText[i].setOnClickListener(listener);
		}

		setSelect(0);
	}
	

	private void initView() {
		findViewById(R.id.iv_back_my_title).setVisibility(View.GONE);

		// 标题
		((TextView) findViewById(R.id.tv_lab_title)).setText("北京中医药大学");

		vp_beiligong = (ViewPager) findViewById(R.id.vp_beiligong);
		tv_beiligong_addactivity = (TextView) findViewById(R.id.tv_beiligong_addactivity);
		initTit();
		// A donate flag of 0 hides the donate layout; initViews and onPageScrolled read the same
		// flag.
		if (LocalBusiness.getShowDonate(this) == 0) {
			((RelativeLayout) findViewById(R.id.relativelayout_donate))
					.setVisibility(View.GONE);
		}
		// 添加活动跳转
		tv_beiligong_addactivity.setOnClickListener(new AddActivityClickListener(this));
	}

	/**
	 * 初始化子页面
	 */
	private void initViews() {
		// infoCategory stays null until the category reply arrives, so nothing is built before
		// then. Each matching reply rebuilds the pages and sets a new adapter.
		if (infoCategory != null) {
			if (LocalBusiness.getShowDonate(this) == 0) {
				views = new View[3];
			} else {
				views = new View[4];
			}
			views[0] = new NewsHeadLineView(this, getHomePage()).getView();
			// optJSONObject(1) yields null when the category array has fewer than two entries.
			views[1] = new NewsCommonView(this, infoCategory.optJSONObject(1))
					.getView();
			views[2] = new HuodongView(this).getView();
			vp_beiligong.setAdapter(new ViewPagerAdapter(views));
			vp_beiligong.setOnPageChangeListener(this);
		}
	}

	private void requestInfoCategory() {
		EBusinessType.InfoCategory.createModel(this)
				.putReqParam("_@isShowLoading", false)
				.putReqParam("_@isCansel", false)
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.requestData(sessionCata);
	}

	private void sendRequset() {
		// 供屏蔽敏感信息
		EBusinessType.WordFilter.createModel(this)
				.putReqParam("_@isShowLoading", false).requestData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beiligong);
		// Colors are read before initView because initTit calls setSelect(0), which applies them.
		selectColor = getResources().getColor(R.color.main_bottom_select);
		unselectColor = getResources().getColor(R.color.bnt_text_unselect);

		initView();
		// The requests are sent after initView, because their replies reach initViews, which needs
		// vp_beiligong to be set.
		requestInfoCategory();
		sendRequset();

	}

	@Override
	public void onFresh() {
	}

	private void setLine(int position) {
		// Hides every underline and then shows one, so the position must be 0 to 3.
		for (int i = 0; i < mline.length; i++) {
			mline[i].setVisibility(View.GONE);
		}
		mline[position].setVisibility(View.VISIBLE);

	}

	private void setSelect(int position) {
		for (int i = 0; i < menuText.length; i++) {
			menuText[i].setTextColor(unselectColor);
		}
		menuText[position].setTextColor(selectColor);

		setLine(position);
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	/**
	 * Field initializers run before onCreate, so this listener is non-null when initTit attaches
	 * it.
	 */
	private final View.OnClickListener listener = new TabClickListener(this);

	@Override
	public void onSucceed(EBusinessType businessType, boolean isError,
			JSONObject responseJson, Object tag) {
		super.onSucceed(businessType, isError, responseJson, tag);
		// The word-filter reply stores its words array. Every other reply needs a non-null body
		// and the sessionCata tag to rebuild the pages.
		if (businessType == EBusinessType.WordFilter) {
			LocalBusiness.setWordFilter(responseJson.optJSONArray("words"));
		} else {
			if (responseJson != null && tag != null && tag.equals(sessionCata)) {
				infoCategory = responseJson.optJSONArray("category");
				initViews();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The donation page opens only while page 2 is being dragged, the donate flag is 1, the
		// offset reaches 300 px and isSidelip is true. An offset of 299 px does nothing, while 300
		// px opens the page once and then clears isSidelip.
		if (position == 2) {
			if (LocalBusiness.getShowDonate(this) == 1) {
				if (positionOffsetPixels >= 300 && isSidelip) {
					PageNavigator.toPageKeepSelf(PageDataKey.DonationWeb);
					isSidelip = false;
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		UIUtils.log("onPageSelected---" + position);
		setSelect(position);
		setLine(position);
		// 活动页面时，显示添加活动
		if (position == 2) {
			// The add-activity button is visible only on page 2.
			tv_beiligong_addactivity.setVisibility(View.VISIBLE);
		} else {
			tv_beiligong_addactivity.setVisibility(View.GONE);
		}

		if (position == 3) {
			// Landing on page 3 re-arms the drag and snaps back to page 2, which calls
			// onPageSelected(2) again and reselects that tab.
			isSidelip = true;
			vp_beiligong.setCurrentItem(2);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i("onRestart>>>>" + isSidelip);
		// A false flag means the drag opened the donation page, so returning here re-arms it and
		// shows page 2.
		if (!isSidelip) {
			isSidelip = true;
			vp_beiligong.setCurrentItem(2);
		}
	}

}
