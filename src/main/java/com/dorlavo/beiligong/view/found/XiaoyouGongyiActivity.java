/*
 * Two-tab page that pairs a ViewPager with two header labels. The pages come from RankView and
 * OperatinView, and each label keeps its page index as a tag, so tapping a label selects that
 * page. onPageSelected keeps the label colors in step: the selected tab's label gets the shallow
 * color and the other gets the deep color. The back button returns through the page navigator.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.ViewPagerAdapter;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.PageNavigator;

/**
 *校友公益
 */
public class XiaoyouGongyiActivity extends BaseActivity implements OnPageChangeListener{
	private static final String TAG = XiaoyouGongyiActivity.class.getSimpleName();
	ViewPager vp_page;//发现列表View
	private View[] views;
	private TextView[] tvs;
	private void initView() {
		vp_page = (ViewPager)findViewById(R.id.vp_page);
		// Index 0 and index 1 of views and tvs belong together; the index stored as each label's
		// tag is the page that label opens.
		views = new View[2];
		tvs = new TextView[2];
		views[0] = new RankView(this).getView();
		views[1] = new OperatinView(this).getView();
		
		((TextView) findViewById(R.id.tv_title)).setText("校友公益");
		findViewById(R.id.left_btn).setOnClickListener(this);
		tvs[0] = (TextView) findViewById(R.id.tv_mate_rank);
		tvs[1] = (TextView) findViewById(R.id.tv_juan_rank);
		vp_page.setAdapter(new ViewPagerAdapter(views));
		vp_page.setOnPageChangeListener(this);
		tvs[0].setTextColor(getResources().getColor(
				R.color.pigeion_shallow_text));
		tvs[1].setTextColor(getResources().getColor(
				R.color.pigeion_deep_text));
		tvs[0].setTag(0);
		tvs[1].setTag(1);
		tvs[0].setOnClickListener(listener);
		tvs[1].setOnClickListener(listener);
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Relies on the Integer tags set in initView; a label without such a tag would fail
			// this cast.
			int i = (Integer)v.getTag();
			vp_page.setCurrentItem(i);
		}
	};
	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			PageNavigator.goBack();
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoyougongyi);
		initView();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 or 1 leaves both colors unchanged.
		if(position == 0){
			tvs[0].setTextColor(getResources().getColor(
					R.color.pigeion_shallow_text));
			tvs[1].setTextColor(getResources().getColor(
					R.color.pigeion_deep_text));
		}else if(position == 1){
			tvs[1].setTextColor(getResources().getColor(
					R.color.pigeion_shallow_text));
			tvs[0].setTextColor(getResources().getColor(
					R.color.pigeion_deep_text));
		}
	}
}
