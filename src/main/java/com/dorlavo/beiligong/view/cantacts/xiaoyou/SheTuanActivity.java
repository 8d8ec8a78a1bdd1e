/*
 * Shows a grid of clubs, and selfData's "type" picks one of two variants. That value chooses the
 * title, the request sent from onResume and the key read from the result. onSucceed stores the
 * returned array, and setData converts it to a list and either creates the grid adapter or
 * refreshes it. Tapping a cell opens the group detail page with that entry's id and name. Only
 * type 0 also saves the returned array through LocalBusiness.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.CantactsGroupAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class SheTuanActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView lv_list;
	private GridView gv_list;
	
	private JSONArray dataArray;
	private List<JSONObject> showData;
	
	private CantactsGroupAdapter adapter;
	private int type;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.group);
		
		// Defaults to 0. A value other than 0 or 1 sets no title and sends no request, so the grid
		// stays empty.
		type = selfData.getInt("type", 0);
		
		initView();
		setTitle();
	}
	
	private void initView(){
		gv_list = (GridView)findViewById(R.id.gv_list);
		gv_list.setOnItemClickListener(this);
	}
	
	private void setTitle(){
		// The back arrow goes through this activity's onClick, which calls PageNavigator.goBack.
		findViewById(R.id.iv_titleBack).setOnClickListener(this);
		
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		if(type==0){
			tv_title.setText(getString(R.string.cantacts_shetuan));
		}else if(type==1){
			tv_title.setText("明星社团");
		}
	}
	
	private void getClubs(){
		// Both requests send type 3, the same value passed on to the detail page.
		EBusinessType.GetAllGroupList.createModel(this).batching()
		.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
		.putReqParam("type", 3).requestData();
	}
	
	private void getStartClubs(){
		EBusinessType.GetStarCommunity.createModel(this).batching()
		.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
		.putReqParam("type", 3).requestData();
	}

	@Override
	public void onSucceed(EBusinessType arg0, boolean arg1, JSONObject result,
			Object requestParams) {
		super.onSucceed(arg0, arg1, result, requestParams);
		
		// optJSONArray gives null when the key is missing, and setData then leaves the grid
		// unchanged.
		if(type==0){
			dataArray = result.optJSONArray("grouplist");
		}else if(type==1){
			dataArray = result.optJSONArray("communitylist");
		}
		setData();
	}

	@Override
	public void onErrorResult(EBusinessType arg0, String arg1, String arg2,
			Object arg3) {
		super.onErrorResult(arg0, arg1, arg2, arg3);
	}

	private void setData() {
		// The conversion runs before the null check, but showData is used only when dataArray is
		// non-null.
		showData = SortListViewUtil.toJSONArrayList(dataArray);
		if(dataArray!=null){
			// The first result creates the adapter in mode 3. Later results swap its list and
			// notify it.
			if(adapter == null){
				adapter = new CantactsGroupAdapter(this, showData,3);
				gv_list.setAdapter(adapter);
			}else{
				adapter.setData(showData);
				adapter.notifyDataSetChanged();
			}
			// Only the type 0 list is stored locally.
			if(type==0){
				LocalBusiness.saveShetuan(dataArray);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_titleBack:
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// showData is the same list last given to the adapter, so grid positions match list
		// indexes.
		JSONObject json = showData.get(position);
		PageParams params = PageRouter.paramsFor(PageDataKey.qunDetail);
		params.put("groupId", json.optString("groupid"));
		params.put("groupName", json.optString("groupname"));
		// "source_i" is forwarded from this page's own data unchanged.
		params.put("source", selfData.getInt("source_i"));
		params.put("type", 3);
		PageNavigator.toPageKeepSelf(PageDataKey.qunDetail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request is sent on every resume, so the list reloads when returning from the detail
		// page.
		if(type==0){
			getClubs();
		}else if(type==1){
			getStartClubs();
		}
	}

}
