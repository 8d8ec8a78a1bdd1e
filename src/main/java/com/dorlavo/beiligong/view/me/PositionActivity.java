/*
 * Hosts three position fragments in a ViewPager and keeps three indicator views in step with the
 * selected page. A tap on a tab layout sets the pager item, and a swipe reports through
 * onPageSelected. Both paths hide every indicator with setVisibles and then show the one for the
 * current index. The order of the fragment list fixes the mapping: 0 applied, 1 collected, 2
 * released.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.ArrayList;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 我的职位（已申请、已收藏、已发布）
 */
public class PositionActivity extends FragmentActivity implements
		View.OnClickListener, OnPageChangeListener {
	/**
	 * Indicator views, one per tab. Only the one for the current page is visible.
	 */
	private TextView tv_shenqing;
	private TextView tv_shouchang;
	private TextView tv_fabu;
	/***
	 * 装载fragments
	 ***/
	private ArrayList<Fragment> list;
	/***
	 * ViewPager容器
	 ***/
	private ViewPager mViewPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position);
		initView();
	}

	private void initView() {
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("我的职位");
		tv_shenqing = (TextView) findViewById(R.id.tv_shenqing);
		tv_shouchang = (TextView) findViewById(R.id.tv_shouchang);
		tv_fabu = (TextView) findViewById(R.id.tv_fabu);
		findViewById(R.id.rlayout_shenqing).setOnClickListener(this);
		findViewById(R.id.rlayout_shouchang).setOnClickListener(this);
		findViewById(R.id.rlayout_fabu).setOnClickListener(this);
		// The order of the adds below is the page index used by onClick and onPageSelected.
		// Reordering them means changing both switches.
		list = new ArrayList<Fragment>();
		mViewPage = (ViewPager) findViewById(R.id.vpager);
		// Each fragment receives this activity as its Context.
		list.add(new PositionApplyFragment(PositionActivity.this));// 已申请
		list.add(new PositionCollectFragment(PositionActivity.this));// 已收藏
		list.add(new PositionReleaseFragment(PositionActivity.this));// 已发布
		mViewPage.setAdapter(new PositionAdapter(getSupportFragmentManager(),
				list));
		// This listener makes swipes update the indicators, not only taps.
		mViewPage.setOnPageChangeListener(PositionActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rlayout_shenqing:
			// A page change also reaches onPageSelected. The indicator is set directly here as
			// well, so it is updated even when the index is already current.
			mViewPage.setCurrentItem(0);
			setVisibles();
			tv_shenqing.setVisibility(View.VISIBLE);
			break;
		case R.id.rlayout_shouchang:
			mViewPage.setCurrentItem(1);
			setVisibles();
			tv_shouchang.setVisibility(View.VISIBLE);
			break;
		case R.id.rlayout_fabu:
			mViewPage.setCurrentItem(2);
			setVisibles();
			tv_fabu.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// Any index outside 0 to 2 changes nothing.
		if (index == 0) {
			setVisibles();
			tv_shenqing.setVisibility(View.VISIBLE);
		} else if (index == 1) {
			setVisibles();
			tv_shouchang.setVisibility(View.VISIBLE);
		} else if (index == 2) {
			setVisibles();
			tv_fabu.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Hides all three indicators, and each caller then shows exactly one.
	 */
	public void setVisibles() {
		tv_shenqing.setVisibility(View.GONE);
		tv_shouchang.setVisibility(View.GONE);
		tv_fabu.setVisibility(View.GONE);

	}
}
