package com.dorlavo.beiligong.view.found;

import com.dorlavo.beiligong.utils.UIUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.BaseFragment;
import unnamed.FragmentManager;
import unnamed.FragmentPagerAdapter;

public class HuodongPageAdapter extends FragmentPagerAdapter {

	int lastPosition;
	ArrayList<BaseFragment> fragments = null;

	public HuodongPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public HuodongPageAdapter(FragmentManager fm,
			ArrayList<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public BaseFragment getItem(int p) {
		lastPosition = p;
		return fragments.get(p);
	}
	
	public void setUpdate(JSONArray js,int ps){
		UIUtils.log("i------------------->"+this.lastPosition+"----ps---"+ps);
		((HuoDongFragment)	fragments.get(ps)).updateAdapter(js);
	}

}
