package com.dorlavo.beiligong.view.me;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.FragmentManager;

public class PositionAdapter extends FragmentListPagerAdapter {

	ArrayList<BaseFragment> fragments = null;

	public PositionAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	// 获得当前的Item
	@Override
	public BaseFragment getItem(int position) {
		return fragments.get(position);
	}

	// 获得Item数量
	@Override
	public int getCount() {
		return fragments.size();
	}
}
