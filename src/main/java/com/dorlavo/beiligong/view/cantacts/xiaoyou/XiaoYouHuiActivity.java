/*
 * Shows a two-level list of alumni organizations grouped either by area or by work type, and two
 * tabs switch between the groupings. changeType resets the tabs and the grouping map, then either
 * builds the area rows from a bundled asset or requests the work-type rows, and in both cases
 * requests the organization list for the current type. onSucceed groups organizations into
 * dataMap, drops area rows that have no organizations and pushes the rows to the adapter through
 * setData. Tapping a row expands only that row, or collapses it if it is already open, and hands
 * that row's organizations to the adapter as its child list.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;

public class XiaoYouHuiActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	
	/**
	 * Top-level rows; each entry carries worktypeid and worktypename, whether it came from the
	 * area asset or from the work-type response.
	 */
	private JSONArray workDataArray;
	private ListView  lv_list;
	private XiaoYouHuiAdapter  adapter ;
	/**
	 * Organizations grouped by areaid (type 1) or worktypeid (type 2); the key matches a row's
	 * worktypeid, which is how onItemClick finds a row's children.
	 */
	private Map<String,List<JSONObject>> dataMap = new HashMap<String, List<JSONObject>>();
	
	/**
	 * One expand flag per row, reallocated all false on each setData; the adapter holds this same
	 * array object, so changes made in onItemClick reach it directly.
	 */
	private boolean[] isShowChild;
	private TextView  tv_addr;
	private TextView  tv_industry;
	/**
	 * 1 means group by area, 2 means group by work type; it picks the grouping key in
	 * dataOfIdToMap and is sent as the request's type.
	 */
	private Integer  curType ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoyouhui);
		initView();
		setTitle();
		// Opens on the area tab, so the first load uses curType 1.
		changeType(tv_addr);
	}
	private void initView() {
      lv_list  = (ListView) findViewById(R.id.lv_list);
      tv_addr = (TextView) findViewById(R.id.tv_addr);
      tv_industry = (TextView) findViewById(R.id.tv_industry);
      lv_list.setOnItemClickListener(this);
      tv_addr.setOnClickListener(this);
      tv_industry.setOnClickListener(this);
	}
	private void setTitle() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.morefunc_setting).setOnClickListener(this);
		TextView name = ((TextView) findViewById(R.id.manager));

		name.setText(getString(R.string.xiaoyouhui));
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.imgBack :
			PageNavigator.goBack();
			break;
			case R.id.tv_addr:
				changeType(tv_addr);
				break;
			case R.id.tv_industry:
				changeType(tv_industry);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 切换类型
	 * @param addr
	 */
	private void changeType(TextView addr) {
		// Both tabs are reset to unselected before the chosen one is highlighted, so only one ever
		// looks selected.
		tv_addr.setBackgroundResource(R.drawable.address_unselected);
		tv_industry.setBackgroundResource(R.drawable.industry_unselected);
		// Groups from the previous type are dropped so that area IDs and work-type IDs never mix
		// in one map.
		dataMap.clear();
		switch(addr.getId()){
		case R.id.tv_addr:
			tv_addr.setBackgroundResource(R.drawable.address_selected);
			curType = 1;
			createAddrArray();
			break;
		case R.id.tv_industry:
			tv_industry.setBackgroundResource(R.drawable.industry_selected);
			curType = 2;
			sendRequest();
			break;
		}
		// Runs after curType is set in the switch, so the organization request carries the new
		// type.
		sendRequest2();
		
	}
	
	
	/**
	 * 生成地区数组
	 */
	private void createAddrArray() {
		// Starts as an empty array, so if the asset cannot be read the loop below runs zero times
		// and an empty row list results.
		JSONArray json = new JSONArray();
		JSONArray data = new JSONArray();
		try {
			InputStream is = getAssets().open("citys1.2.json");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			// Only the first line is parsed, so the asset's whole array must sit on that one line.
			String line = reader.readLine();

			json = new JSONArray(line);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int length = json.length();
		for(int i =0;i<length;i++){
			JSONObject object = new JSONObject();
			JSONObject optJSONObject = json.optJSONObject(i);
			// The area's Name and ID are stored under worktypename and worktypeid, so area rows
			// have the same shape as work-type rows for the adapter and for the dataMap lookup.
			String addr = optJSONObject.optString("Name");
			String optString = optJSONObject.optString("ID");
			try {
				object.put("worktypeid", optString);
				object.put("worktypename", addr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			data.put(object);
		}
		workDataArray = data;
	}

	@Override
	public void onErrorResult(EBusinessType serviceType, String errorCode,
			String errorMsg, Object reqData) {
		super.onErrorResult(serviceType, errorCode, errorMsg, reqData);
		if(errorCode.equals("304")){
		
		}
	}

	@Override
	public void onSucceed(EBusinessType serviceType, boolean isCache,
			JSONObject reqResult, Object reqData) {
		super.onSucceed(serviceType, isCache, reqResult, reqData);
		// The organization list fills the groups; any other response is treated as the work-type
		// list and replaces the rows.
		if(serviceType == EBusinessType.GetOrganizationList){
			JSONArray arrayData = reqResult.optJSONArray("organizationlist");
		    dataOfIdToMap(arrayData);
		    // Only area rows are filtered, because the whole area list comes from the asset and
		    // may include areas with no organizations.
		    if(curType==1)
		    filterAddr();
		}else{
			workDataArray = reqResult.optJSONArray("worktypelist");
		}
		// Called after either response, so the list is redrawn with whatever rows are present at
		// that moment.
		setData();
	}
	
	
	private void filterAddr() {
	 
		// Keeps only the rows whose worktypeid is a key in dataMap; for example, asset areas A, B
		// and C with organizations only in B leave a single row, B.
		int length = workDataArray.length();
		JSONArray dataNew  = new JSONArray();
		for(int i = 0;i<length;i++){
			JSONObject optJSONObject = workDataArray.optJSONObject(i);
			String string = optJSONObject.optString("worktypeid");
			if(dataMap.containsKey(string)){
				dataNew.put(optJSONObject);
			}
			
		}
		workDataArray = dataNew;
		
	}
	private void setData() {

		// Stays empty until a row list exists; on the work-type tab this happens once the
		// work-type response has arrived.
		if( workDataArray == null ) return ;
		// A new row set means the old expand state no longer lines up, so every row starts
		// collapsed.
		isShowChild = new boolean[workDataArray.length()];
		if(adapter == null){
			adapter = new XiaoYouHuiAdapter(workDataArray, this,isShowChild);
			adapter.setCurType(curType);
			lv_list.setAdapter(adapter);
		}else{
			adapter.setData(workDataArray);
			adapter.setCurType(curType);
			adapter.setShowChild(isShowChild);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the ID-to-organizations map; organizations that share an ID are appended to the same
	 * list in response order.
	 */
	private void dataOfIdToMap(JSONArray dataArray) {
		
		if(dataMap!=null)dataMap.clear();
		int length = dataArray.length();
		for(int i=0;i<length;i++){
			JSONObject object = dataArray.optJSONObject(i);
			String id = null;
			// The key depends on curType, so curType must already be set for the current tab when
			// the response arrives.
			if(curType==1){
				 id = object.optString("areaid");
			}else
			 id = object.optString("worktypeid");
			List<JSONObject> jsonList = dataMap.get(id);
			if(jsonList == null){
				jsonList = new ArrayList<JSONObject>();
				dataMap.put(id, jsonList);
			}
			jsonList.add(object);
		}
		
	}
	/**
	 * Fetches the work-type rows; its result goes to the else branch of onSucceed.
	 */
	private void sendRequest() {
		EBusinessType.GetWorktypeList.createModel(this)
		.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
		.requestData();
	}
	/**
	 * Fetches the organizations for the current grouping; its result goes to the
	 * GetOrganizationList branch of onSucceed.
	 */
	private void sendRequest2() {
		EBusinessType.GetOrganizationList.createModel(this)
		.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
		.putReqParam("type", curType)
		.requestData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// If the tapped row is already expanded, it collapses. Otherwise every flag is cleared and
		// only this row expands; for example, with row 3 open, tapping 5 leaves only 5 open.
		if(position == findShowPosition()){
			isShowChild[position] = false;
		}else{
			Arrays.fill(isShowChild, false);
			isShowChild[position] = true;
		}
		// Children are looked up by the row's worktypeid, which for area rows holds the area ID
		// from the asset.
		JSONObject optJSONObject = workDataArray.optJSONObject(position);
		String workTypeId = optJSONObject.optString("worktypeid");
		setContentData( dataMap.get(workTypeId) );
		
		// Scrolls so the tapped row stays in view after its child list changes height.
		lv_list.setSelection(position);

	}
	private void setContentData(List<JSONObject> list) {
		// The same child list is attached whether the row is expanding or collapsing; the flags
		// decide whether it is drawn.
		JSONArray listToJSONArray = SortListViewUtil.listToJSONArray(list);
		adapter.setDataArraySub(listToJSONArray);
		adapter.setCurType(curType);
		adapter.setShowChild(isShowChild);
		adapter.notifyDataSetChanged();
		
	}
	/**
	 * Returns the index of the last set flag, or -1 if none is set; onItemClick keeps at most one
	 * flag set, so this is the single expanded row.
	 */
	private int findShowPosition() {
		int r = -1;
		for(int i=isShowChild.length-1;i>=0;i--){
			if(isShowChild[i]){
				r = i;
				break;
			}
		}
		return r;
	}

	
}
