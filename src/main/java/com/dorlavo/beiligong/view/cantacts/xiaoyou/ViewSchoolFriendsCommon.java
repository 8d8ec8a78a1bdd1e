/*
 * Shows organizations in an expandable list grouped by a name taken from each record: the area
 * name for type 1, ordered by area position, and the work-type name for type 2. The constructor
 * requests the list for its type. onSucceed fills childDatas, which maps a group name to its
 * records, and parentDatas, which holds the group names in display order; the adapter holds both.
 * Clicking a child opens the member list page for that organization.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * 校友同学会（超级大类） type 1: 同学会 type 2： 社团
 */
public class ViewSchoolFriendsCommon implements IBusinessHandle,
		ExpandableListView.OnChildClickListener {

	private Context context;
	private View retView;
	private ExpandableListView elv_content;
	private ExpendListAdapter adapter;

	private JSONArray datas;
	private ArrayList<String> parentDatas = new ArrayList<String>();
	/**
	 * onChildClick looks up parentDatas names here, so each parent name must be a key.
	 */
	private HashMap<String, ArrayList<JSONObject>> childDatas = new HashMap<String, ArrayList<JSONObject>>();

	private int type = -1;

	public static class Area{
		public int position;
		public String name;
		
	}
	/**
	 * Gets one Area per new area name in type 1 results; sort removes entries from it as it fills
	 * sortArea.
	 */
	private List<Area> areaList = new ArrayList<Area>();
	private List<String> sortArea = new ArrayList<String>();
	List<ArrayList<JSONObject>> tempChildDatas = new ArrayList<ArrayList<JSONObject>>();
	
	public ViewSchoolFriendsCommon(int type, Context context) {
		this.context = context;
		retView = LayoutInflater.from(context).inflate(
				R.layout.view_school_friends_common, null);
		initView();
		this.type = type;
		adapter = new ExpendListAdapter(context, parentDatas, childDatas, type);
		elv_content.setAdapter(adapter);
		request(type);
		elv_content.setOnChildClickListener(this);

	}

	private void initView() {
		elv_content = (ExpandableListView) retView
				.findViewById(R.id.elv_content);
		elv_content.setGroupIndicator(null);
	}

	private void request(int type) {
		EBusinessType.GetOrganizationList.createModel(this)
				.putReqParam("type", type).requestData();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isFinish,
			JSONObject result, Object customParams) {
		if (result != null) {
			if (this.type == 1) {

				areaList.clear();
				datas = result.optJSONArray("organizationlist");
				JSONObject item;
				for (int i = 0; i < datas.length(); i++) {
					item = datas.optJSONObject(i);
					// The Area supplies the ordering position, and the separate name lookup is the
					// grouping key.
					Area area = Util.getAreaById(item.optString("areaid"),context);
					String name = Util.getAreaNameById(
							item.optString("areaid"), context);
					if (!childDatas.containsKey(name)) {
						ArrayList<JSONObject> list = new ArrayList<JSONObject>();
						childDatas.put(name, list);
						// Only the first record with a given area name adds an Area, so a group is
						// not ordered twice.
						areaList.add(area);
					}
					childDatas.get(name).add(item);
				}
				sort();
				parentDatas.clear();
				for (int i = 0; i < sortArea.size(); i++) {
					// Blank or null area names are left out of the groups, though their records
					// were still added to childDatas.
					if(sortArea.get(i)!=null && !sortArea.get(i).trim().equals("")){
						parentDatas.add(sortArea.get(i));
					}
				}
				adapter.notifyDataSetChanged();
			} else if (this.type == 2) {

				datas = result.optJSONArray("organizationlist");
				JSONObject item;
				for (int i = 0; i < datas.length(); i++) {
					item = datas.optJSONObject(i);
					String name = Util.getWorkTypeById(context,
							item.optString("worktypeid"));
					if (!childDatas.containsKey(name)) {
						ArrayList<JSONObject> list = new ArrayList<JSONObject>();
						childDatas.put(name, list);
					}
					childDatas.get(name).add(item);
				}
				// Groups follow HashMap iteration order, which is not sorted.
				Set<String> concurrentkeys = childDatas.keySet();
				String[] strings = new String[concurrentkeys.size()];
				concurrentkeys.toArray(strings);
				parentDatas.clear();
				for (int i = 0; i < strings.length; i++) {
					parentDatas.add(strings[i]);
				}
				adapter.notifyDataSetChanged();
			}
		}

	}
	
	// Moves the area names into sortArea ordered by ascending position
	private void sort(){
		// Works as a recursive selection sort. Each pass finds the lowest position, appends that
		// name at the last index, removes it and recurses until one area remains, which is
		// appended without being removed. Positions 3, 1, 2 for areas A, B, C give B, C, A.
		if(areaList.size()==0){
			return;
		}
		Area min = areaList.get(0);
		if(areaList.size()==1){
			sortArea.add(min.name);
		}
		for(int i=1;i<areaList.size();i++){
			if(areaList.get(i).position < min.position){
				min = areaList.get(i);
			}
			
			if(i==areaList.size()-1){
				sortArea.add(min.name);
				areaList.remove(min);
				sort();
			}
		}
	}

	@Override
	public void onCancel(EBusinessType businessType, Object customParams) {

	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorMsg, Object customParams) {

	}

	public View getView() {
		return retView;
	}

	public JSONArray getDatas() {
		return datas;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		PageParams params = PageRouter.paramsFor(PageDataKey.schoolClubMemberListActivity);
		params.put("type", 1);
		params.put(
				"detailId",
				childDatas.get(parentDatas.get(groupPosition)).get(childPosition)
						.optString("organizationid"));
		PageNavigator.toPageKeepSelf(PageDataKey.schoolClubMemberListActivity);

		// Returning false tells ExpandableListView the click was not handled here.
		return false;
	}
}
