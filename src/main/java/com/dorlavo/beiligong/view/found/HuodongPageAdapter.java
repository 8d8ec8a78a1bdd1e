/*
 * Supplies a fixed list of fragments to a view pager and lets callers push JSON data into the
 * fragment on a given page. instantiateItem replaces each list entry with the fragment the pager
 * actually attaches, so setUpdate reaches the live instance.
 */
package com.dorlavo.beiligong.view.found;

import com.dorlavo.beiligong.utils.UIUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class HuodongPageAdapter extends FragmentPagerAdapter {

	/**
	 * Set on every getItem call; read only for logging.
	 */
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

	// 系统重建页面时用的是恢复的fragment，setUpdate要更新的也是它
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.set(position, fragment);
		return fragment;
	}
	
	/**
	 * The fragment at ps must be a HuoDongFragment, or the cast throws.
	 */
	public void setUpdate(JSONArray js,int ps){
		UIUtils.log("i------------------->"+this.lastPosition+"----ps---"+ps);
		((HuoDongFragment)	fragments.get(ps)).updateAdapter(js);
	}

}
