/*
 * Pager adapter that serves fragments straight from the list it was given, so its count and order
 * follow that list.
 */
package com.dorlavo.beiligong.view.me;

import java.util.ArrayList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

public class PositionAdapter extends FragmentStatePagerAdapter {

	/**
	 * Holds the caller's list itself, so later changes to that list change what the pager serves.
	 */
	ArrayList<Fragment> fragments = null;

	public PositionAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	// 获得当前的Item
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	// 获得Item数量
	@Override
	public int getCount() {
		return fragments.size();
	}
}
