/*
 * Pages a fixed list of ready-made views, using each view itself as the page key, so it adds and
 * removes the same instances rather than creating new ones.
 */
package com.dorlavo.beiligong.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuideViewAdapter extends PagerAdapter {
	private ArrayList<View> list = null;

	public GuideViewAdapter(ArrayList<View> list) {
		this.list = list;
	}

	@Override
	public void destroyItem(ViewGroup viewPage, int position, Object object) {
		// Removes the view from the pager but keeps it in the list, so it is added back when the
		// page returns.
		viewPage.removeView(list.get(position));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Matches because instantiateItem returns the page view itself as its key.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

}
