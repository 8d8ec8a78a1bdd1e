/*
 * Hosts several child activities inside one ActivityGroup and swaps their decor views into a
 * container when a menu view is clicked. onCreate sets the layout, calls the subclass's initView,
 * then init, which reads the menu ids, makes this the click listener of each id and shows the
 * default page. Each child activity is started lazily with its index as the manager key, and its
 * view is cached in viewArray at the same index as its id in ids. After a switch, and on every
 * resume except the first, the current child is asked to refresh through IOnFresh.
 */
package com.dorlavo.jcom.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dorlavo.jcom.interf.IOnFresh;

public abstract class AbsHomeActivity extends ActivityGroup implements OnClickListener {
	private static final String TAG = "HomeActivity";
	private int[] ids;
	private View[] viewArray;
	private LocalActivityManager manager;
	private ViewGroup viewContainer;
	/**
	 * Holds the menu id, not the index, of the page on screen; it stays 0 until the first switch.
	 */
	private int nowId;
	private boolean isFirst = true;

	/**
	 * 配置主界面空间
	 */
	public abstract int setContentView();

	/**
	 * 配置菜单id
	 */
	public abstract int[] getMenuId();

	/**
	 * 初始化
	 */
	public abstract void initView();

	/**
	 * 默认界面
	 */
	public abstract int getDefaultView();
	public abstract String getActivityName(int index);
	public abstract ViewGroup getContentContainer();
	public abstract boolean downClick(int index);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setContentView());
		initView();
		init();
	}

	private void init() {
		manager = getLocalActivityManager();
		ids = getMenuId();
		viewArray = new View[ids.length];
		viewContainer = getContentContainer();
		initMenu();
		toPage(getDefaultView());
	}

	private void initMenu() {
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(this);
		}
	}
	public void toPage(int index) {
		// Turns a position in getMenuId's array into its view id; an index out of range throws.
		toView(ids[index]);
	}
	private void toView(int id) {
		if (id != nowId) {
			for (int i = 0; i < ids.length; i++) {
				if (id == ids[i]) {
					// The subclass can refuse the switch; on false nothing changes and nowId keeps
					// the old page.
					if(downClick(id)){
						if (viewArray[i] == null) {
							try {
								// 装入view
								viewArray[i] = manager.startActivity(String.valueOf(i),new Intent(this, Class.forName(this.getActivityName(i)))).getDecorView();
							} catch (ClassNotFoundException e) {
								Log.e(TAG, this.getActivityName(i) + "不存在");
							}
						}
						if (viewArray[i] != null) {
							viewContainer.removeAllViews();
							viewContainer.addView(viewArray[i], ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						}
						// 刷新当前页面
						try {
							((IOnFresh) manager.getActivity("" + i)).onFresh();
						} catch (Exception e) {
							Log.i(TAG, "请将" + this.getActivityName(i)+ "实现IOnFresh接口,代替onResume");
						}

						nowId = id;
					}
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		toView(v.getId());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFirst) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == nowId) {
					try {
						((IOnFresh) manager.getActivity("" + i)).onFresh();
					} catch (Exception e) {
						e.printStackTrace();
						Log.i(TAG, "请将" + this.getActivityName(i)+ "实现IOnFresh接口,代替onResume");
					}
				}
			}
		}
		isFirst = false;
	}
}
