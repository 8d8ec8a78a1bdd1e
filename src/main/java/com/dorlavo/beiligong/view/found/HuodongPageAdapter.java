/*
 * Serves a fixed fragment list to a pager; getCount and getItem need the list from the
 * two-argument constructor. setUpdate hands a JSONArray to the HuoDongFragment at index ps, and
 * the cast fails for any other fragment type. lastPosition, set by getItem, is only logged.
 */
package com.dorlavo.beiligong.view.found;

import com.dorlavo.beiligong.utils.UIUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HuodongPageAdapter extends FragmentPagerAdapter {

	int lastPosition;
	ArrayList<Fragment> fragments = null;

	public HuodongPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public HuodongPageAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int p) {
		lastPosition = p;
		return fragments.get(p);
	}
	
	public void setUpdate(JSONArray js,int ps){
		UIUtils.log("i------------------->"+this.lastPosition+"----ps---"+ps);
		((HuoDongFragment)	fragments.get(ps)).updateAdapter(js);
	}

}
