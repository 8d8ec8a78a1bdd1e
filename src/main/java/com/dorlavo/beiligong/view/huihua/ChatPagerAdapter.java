/*
 * Pager adapter over a caller-owned list of views, where each view serves as both the page and its
 * key.
 */
package com.dorlavo.beiligong.view.huihua;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页适配器；页面列表可以在创建后再填充
 */
public class ChatPagerAdapter extends PagerAdapter {

	private final List<View> views;

	public ChatPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// The count is read from the live list, so a list filled later needs notifyDataSetChanged.
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added as it is, so it must not have a parent yet; returning the view itself
		// makes the identity test in isViewFromObject work.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
