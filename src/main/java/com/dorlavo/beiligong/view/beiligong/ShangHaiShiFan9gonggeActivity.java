/*
 * Hosts a ViewPager with exactly one page, a NewsHeadLineView built from the stored home-page
 * value. initView hides the left title button, sets the title and fills the pager; the page-change
 * and refresh callbacks it registers do nothing.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnFresh;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class ShangHaiShiFan9gonggeActivity extends BaseActivity implements IOnFresh, OnPageChangeListener {
	private ViewPager vp_shanghaishifan;
	private View[] mViews = null;
	private void initView(){
		findViewById(R.id.iv_title_left).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_title_center)).setText("示例学院");
		vp_shanghaishifan=(ViewPager)findViewById(R.id.vp_shanghaishifan);
		setViewPage();
	}
	/**
	 * Reads "homepage" from the private "HomePage" preferences, returning "0" when nothing has
	 * been stored yet.
	 */
	private String getHomePage(){
		LogUtils.i("执行了getHomePage>>>>>>");
		SharedPreferences mySharedPreferences = getSharedPreferences("HomePage",
				Activity.MODE_PRIVATE); 
		        String valadateResult = mySharedPreferences.getString("homepage", "0");
		        LogUtils.i(valadateResult);
		        return  valadateResult;
	}
	private void setViewPage() {
			// A one-element array, so the pager has a single page and swiping cannot reach
			// another.
			mViews=new View[1];
			NewsHeadLineView head= new NewsHeadLineView(this, getHomePage());
			mViews[0]=head.getView();

			vp_shanghaishifan.setAdapter(new ViewPagerAdapter(mViews));
			// This activity is registered as the page listener, but each of its page callbacks is
			// empty.
			vp_shanghaishifan.setOnPageChangeListener(this);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shanghaishifan_9gongge);
		initView();
	}	
	@Override
	public void onFresh() {
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	
	}
	@Override
	public void onPageSelected(int arg0) {
		
	}
}
