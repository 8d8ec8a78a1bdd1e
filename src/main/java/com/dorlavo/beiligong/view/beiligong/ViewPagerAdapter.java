/*
 * Adapts a fixed array of views to a ViewPager, using each view itself as its page's key object.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

public class ViewPagerAdapter extends PagerAdapter {
	public static final int LOCAL_URL = 1;
	private static final String TAG = "ViewPagerAdapter";
	private View[] views;

	
	public ViewPagerAdapter(View[] views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Null entries are skipped on removal, matching instantiateItem, which adds nothing for
		// them.
		if (this.views[position] != null)
			container.removeView(this.views[position]);
	}

	@Override
	public int getCount() {
		return this.views.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (this.views[position] != null) {
			// The -1 width and height equal MATCH_PARENT, so each page fills the pager.
			container.addView(this.views[position], -1, -1);
		}
		return this.views[position];
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return arg0 == arg1;
	}
}
