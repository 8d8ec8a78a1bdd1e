/*
 * Activity that lets the user choose who can see a photo: everyone, only themselves, or selected
 * photo groups. On each resume it fetches the group list, then re-marks the saved group ids on the
 * fresh rows. The two flags, `state` and `groupsId` are shared by the click handlers, and
 * `setState` reconciles the flags with the two option icons. The chosen ids, the group list and
 * the type go into the page params of the add-photo page when the user leaves by the top-left
 * button or the back key.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.MyListView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class SetVisibleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Index 0 is the unselected icon and index 1 is the selected icon, for both the "all" and
	 * "private" options.
	 */
	private int[] selectIcons = { R.drawable.add_new_talk_divitor, R.drawable.select_icon };
	private JSONArray groupDatas = new JSONArray();
	/**
	 * The helper mutates `groupDatas` in place, so the adapter built on that same array sees
	 * changes without being rebuilt.
	 */
	private JsonArrayHelper groupDatasHelp = new JsonArrayHelper(groupDatas);
	private MyListView mlv_groups;
	private SelectGroupVisibleAdapter selectGroupVisibleAdapter;
	private ImageView iv_select_all, iv_select_private;
	private boolean isAllSelect = true;
	private boolean isPrivateSelect = false;
	// 0: visible to all or to the chosen groups, 1: private
	private int state = 0;
	private JSONArray groupsId = new JSONArray();
	/**
	 * Ids of the chosen groups, added and removed by row clicks and cleared when "all" or
	 * "private" is picked.
	 */
	private JsonArrayHelper groupsIdHelp = new JsonArrayHelper(groupsId);

	/**
	 * Linear scan for the first row whose `photogroupid` equals `csid`, returning -1 when none
	 * does; used to map saved ids onto new list positions.
	 */
	private int getPostion(String csid) {
		int index = -1;
		for (int i = 0; i < groupDatas.length(); ++i) {
			JSONObject jo = groupDatas.optJSONObject(i);
			if (jo.optString("photogroupid").equals(csid)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void init() {
		findViewById(R.id.ll_select).setOnClickListener(this);
		findViewById(R.id.ll_all_in).setOnClickListener(this);
		findViewById(R.id.tv_group).setOnClickListener(this);
		findViewById(R.id.tv_setvisible).setOnClickListener(this);
		iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
		iv_select_private = (ImageView) findViewById(R.id.iv_select_private);
		if (isAllSelect) {
			iv_select_all.setImageResource(selectIcons[1]);
		} else {
			iv_select_all.setImageResource(selectIcons[0]);
		}
		if (isPrivateSelect) {
			iv_select_private.setImageResource(selectIcons[1]);
		} else {
			iv_select_private.setImageResource(selectIcons[0]);
		}
		mlv_groups = (MyListView) findViewById(R.id.mlv_groups);

		selectGroupVisibleAdapter = new SelectGroupVisibleAdapter(groupDatas, getLayoutInflater());
		mlv_groups.setAdapter(selectGroupVisibleAdapter);
		mlv_groups.setOnItemClickListener(this);
	}

	private void initTitle() {
		findViewById(R.id.iv_top_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_center)).setText("选择可见范围");
		findViewById(R.id.iv_top_right).setVisibility(View.INVISIBLE);

	}

	/**
	 * Removes only the first matching entry and stops.
	 */
	private void removeId(String id) {
		for (int i = 0; i < groupsId.length(); ++i) {
			if (groupsId.optString(i).equals(id)) {
				groupsIdHelp.removeAt(i);
				break;
			}
		}
	}

	private void requestGroups() {
		EBusinessType.MyPhotoGroupList.createModel(this).batching().requestData();
	}

	/**
	 * Precedence is all, then private, then group selection, and finally a fallback to all: with
	 * both flags false and no row selected, the last branch shows the "all" icon and keeps `state`
	 * 0.
	 */
	private void setState() {
		if (isAllSelect) {
			iv_select_private.setImageResource(selectIcons[0]);
			iv_select_all.setImageResource(selectIcons[1]);
			isPrivateSelect = false;
			state = 0;
		} else if (isPrivateSelect) {
			iv_select_private.setImageResource(selectIcons[1]);
			iv_select_all.setImageResource(selectIcons[0]);
			isAllSelect = false;
			state = 1;
		} else if (selectGroupVisibleAdapter.isSelect()) {
			iv_select_private.setImageResource(selectIcons[0]);
			iv_select_all.setImageResource(selectIcons[0]);
			isAllSelect = false;
			isPrivateSelect = false;
			state = 0;
		} else {
			iv_select_private.setImageResource(selectIcons[0]);
			iv_select_all.setImageResource(selectIcons[1]);
			isPrivateSelect = false;
			isAllSelect = true;
			state = 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Choosing everyone or private drops any group selection, both in the adapter and in
			// the id list, before the icons are redrawn.
			case R.id.ll_select: {
				isAllSelect = true;
				isPrivateSelect = false;
				selectGroupVisibleAdapter.setAllUnSelect();
				groupsIdHelp.clear();
				setState();
				break;
			}
			case R.id.ll_all_in: {
				isPrivateSelect = true;
				isAllSelect = false;
				selectGroupVisibleAdapter.setAllUnSelect();
				groupsIdHelp.clear();
				setState();
				break;
			}
			case R.id.iv_top_left: {
				// Type 1 means private and 0 means everyone or groups; the parameters are filled
				// in before navigating back.
				PageParams data = PageRouter.paramsFor(PageDataKey.addPhotoActivity);
				data.put("groupid", groupsId);
				data.put("groupList_ja", groupDatas);
				data.put("type", isPrivateSelect ? 1 : 0);
				PageNavigator.goBack();
				break;
			}
			case R.id.tv_group: {
				PageNavigator.toPageKeepSelf(PageDataKey.myPhotosGroup);
				break;
			}
			case R.id.tv_setvisible: {
				PageRouter.paramsFor(PageDataKey.notShareMyPhotos);
				PageNavigator.toPageKeepSelf(PageDataKey.notShareMyPhotos);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_visible_activity);
		initTitle();
		// The initial selection comes from the caller's page data: the saved ids and the state.
		groupsIdHelp.addAllFrom(selfData.getJSONArray("groupid"));
		state = selfData.getInt("state");
		// When the state is 0 and there are ids, the photo is limited to those groups, so "all"
		// starts off.
		if (state == 0) {
			if (groupsId.length() > 0) {
				isAllSelect = false;
			} else {
				isAllSelect = true;
			}
			isPrivateSelect = false;
		} else {
			isAllSelect = false;
			isPrivateSelect = true;
		}
		init();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is used as the index into `groupDatas` and the adapter; the click toggles
		// that row's selection and keeps `groupsId` in step.
		boolean flag = selectGroupVisibleAdapter.isSlelect((int) id);
		selectGroupVisibleAdapter.setIsSelect((int) id, !flag);
		if (selectGroupVisibleAdapter.isSlelect((int) id)) {
			isAllSelect = false;
			isPrivateSelect = false;
			groupsId.put(groupDatas.optJSONObject((int) id).optString("photogroupid"));
		} else {
			removeId(groupDatas.optJSONObject((int) id).optString("photogroupid"));
		}
		setState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hands the same results back as the top-left button, and then lets the default back
		// handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageParams data = PageRouter.paramsFor(PageDataKey.addPhotoActivity);
			data.put("groupid", groupsId);
			data.put("groupList_ja", groupDatas);
			data.put("type", isPrivateSelect ? 1 : 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageParams data = PageRouter.paramsFor(PageDataKey.addPhotoActivity);
		data.put("type", state);
		JSONArray groupsId = new JSONArray();
		for (int i = 0; i < groupDatas.length(); ++i) {
			if (selectGroupVisibleAdapter.isSlelect(i)) {
				groupsId.put(groupDatas.optJSONObject(i).optString("photogroupid"));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again on each resume, so group changes made on the groups page show
		// up when the user returns.
		requestGroups();
	}

	@Override
	public void onSucceed(EBusinessType what, boolean isCache, JSONObject jo, Object pageData) {
		super.onSucceed(what, isCache, jo, pageData);
		switch (what) {
			case MyPhotoGroupList: {
				// Clearing and refilling keeps the same array object the adapter holds. Saved ids
				// missing from the new list stay in `groupsId` but no row is marked for them.
				groupDatasHelp.clear();
				groupDatasHelp.addAllFrom(jo.optJSONArray("photogrouplist"));
				selectGroupVisibleAdapter.notifyDataSetChanged();
				for (int i = 0; i < groupsId.length(); ++i) {
					int postion = getPostion(groupsId.optString(i));
					if (postion != -1) {
						selectGroupVisibleAdapter.setIsSelect(postion, true);
					}
				}
				// The list is hidden when the user has no groups.
				if (groupDatas.length() == 0) {
					mlv_groups.setVisibility(View.GONE);
				} else {
					mlv_groups.setVisibility(View.VISIBLE);
				}
				// Restoring the selections can change which option applies, so the flags and icons
				// are recomputed.
				setState();
				break;
			}
		}

	}
}
