/*
 * Shows a single HuodongView page in a ViewPager and closes on the left title button. setViewPage
 * parses the "infoCategory" extra first, so a JSONException skips building the page and leaves the
 * pager without an adapter.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnFresh;

import org.json.JSONArray;
import org.json.JSONException;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class ShangShiFanHuoDong extends BaseActivity implements IOnFresh, OnPageChangeListener {
	private ViewPager  			vp_beiligong;
	private View[]     			mViews = null;
	private JSONArray 			infoCategory;
	private void initView(){
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_center)).setText("校友活动");
		vp_beiligong=(ViewPager)findViewById(R.id.vp_beiligong);
		setViewPage();
	}
	
	private void setViewPage() {
		try {
			String infoCategoryJson=getIntent().getExtras().getString("infoCategory");
			infoCategory=new JSONArray(infoCategoryJson);		
			mViews=new View[1];
			// The page is built from this activity alone; no category object is handed to the
			// view.
			HuodongView  huodong=new HuodongView(this);
			mViews[0]=huodong.getView();
			vp_beiligong.setAdapter(new ViewPagerAdapter(mViews));
			vp_beiligong.setOnPageChangeListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only the left title button has this listener, so any click ends the activity.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903408);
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
