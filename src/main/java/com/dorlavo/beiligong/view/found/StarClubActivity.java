/*
 * Lists communities returned by GetStarCommunity in a ListView through SheTuanAdapter, and opens
 * SheTuanDetailActivity with the tapped entry's "communityid". The request is sent on every
 * onResume with the ShowCacheAndNet cache type, so onSucceed can run more than once. Each reply
 * replaces dataArray, and setData creates the adapter the first time and updates it after that.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.xiaoyou.SheTuanAdapter;
import com.dorlavo.beiligong.view.cantacts.xiaoyou.SheTuanDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class StarClubActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView lv_list;
	private SheTuanAdapter adapter;
	private JSONArray dataArray;
	
	private void initView() {
		lv_list=(ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);
	}
	
	private void sendRequest(){
		// ShowCacheAndNet is passed as the "_@cacheType" request parameter.
		EBusinessType.GetStarCommunity.createModel(this)
		.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
		.requestData();
		
	}
	
	private void setData() {
		// dataArray is null until a reply arrives or when a reply has no "communitylist"; in that
		// case the list keeps whatever it showed before.
		if(dataArray!=null){
			if(adapter==null){
				adapter=new SheTuanAdapter(this);
				adapter.setData(dataArray);
				lv_list.setAdapter(adapter);
			}else{
				adapter.setData(dataArray);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void setTitle() {
		// 返回
		findViewById(R.id.iv_page_back).setOnClickListener(this);
		// 标题
		((TextView) (this.findViewById(R.id.tv_title)))
				.setText(getString(R.string.xiaozhuClub));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_page_back:
			PageNavigator.goBack();
			break;

		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_she_tuan);
		initView();
		setTitle();
	}
	
	@Override
	public void onErrorResult(EBusinessType eBusinessType, String code_,
			String desc_, Object realTag) {
		super.onErrorResult(eBusinessType, code_, desc_, realTag);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position maps straight into dataArray because the adapter was given the same array.
		JSONObject json = dataArray.optJSONObject(position);
		String detailId = json.optString("communityid");
		// The parameters are stored under the class name, which is the same key that
		// toPageKeepSelf opens.
		PageParams router = PageRouter.paramsFor(SheTuanDetailActivity.class.getName());
		router.put("detailId", detailId);
		PageNavigator.toPageKeepSelf(SheTuanDetailActivity.class.getName());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting in onResume reloads the list each time the page comes back into view,
		// including when returning from the detail page.
		sendRequest();
	}
	
	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isSucceed,
			JSONObject response, Object realTag) {
		super.onSucceed(eBusinessType, isSucceed, response, realTag);
		// Every successful reply to this activity is read as a community list; GetStarCommunity is
		// the only request it sends.
		dataArray=response.optJSONArray("communitylist");
		setData();
	}

}
