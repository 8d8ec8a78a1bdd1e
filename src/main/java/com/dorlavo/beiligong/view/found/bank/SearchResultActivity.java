/*
 * Shows a paged list of job positions that match the search filters kept in BankActivity's static
 * lists. The first page comes from router parameters in setData. Pull-to-refresh and load-more
 * call requestData, and results arrive later in onSucceed, which replaces or appends to
 * getDataArray. The page field tells onSucceed whether a response starts the list over or extends
 * it, so it must hold the right value before the response is handled. Tapping a row passes that
 * row's JSON object to the detail page.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageArgs;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class SearchResultActivity  extends BaseActivity{
	private RefreshListView listview; 
	/**
	 * Page number of the latest request. It starts at 1 and is incremented before each load-more
	 * request.
	 */
	int page =1;
	private SearchAdapter iAdapter;
	private RelativeLayout layout_nodata;
	public Button goback;
	TextView tv_title;
	private void initView(){
		findViewById(R.id.goback).setOnClickListener(this);
		findViewById(R.id.editcontent).setOnClickListener(this);
      
		tv_title=(TextView)findViewById(R.id.title_tv);
		// Fixed starting title. setData overwrites it with the real count whenever router data is
		// present.
		tv_title.setText("找到1440个职位");
		listview=(RefreshListView)findViewById(R.id.listview);
		layout_nodata=(RelativeLayout)findViewById(R.id.layout_nodata);
		listview.setPageCount(20);
		listview.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// page returns to 1 so that onSucceed treats the response as a fresh first page
				// and replaces the list instead of appending to it.
				requestData(1, 0);
				page=1;
			}
		});
		listview.setonLoadListener(new OnLoadListener() {
			
			@Override
			public void onLoad() {
				// The pre-increment makes page match the page being requested. For example, after
				// the first page, page becomes 2 and the request asks for page 2, so onSucceed
				// appends the results.
				requestData(++page, 1);
				
			}
		});
		
		listview.setPageCount(20);
		// Tells the list that page 1 has finished loading and refreshing before setData binds the
		// router data.
		listview.onLoadComplete(page);
		listview.onRefreshComplete(page);
	     setData();
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// the list header occupies position 0
				PageRouter.paramsFor(PageDataKey.PostionDetilActivity).put("postionlist_jo", getDataArray.optJSONObject(position-1));
    			PageNavigator.toPageKeepSelf(PageDataKey.PostionDetilActivity);
				
				
			}
		});
	}
	/**
	 * Builds a PostionSearchList request. A showLoading of 0 (refresh) creates a plain model; any
	 * other value attaches PageArgs wrapping getData under "postionlist". Each BankActivity filter
	 * list is flattened into a JSON array of its ids, so an empty filter sends an empty array. The
	 * outcome comes back through onSucceed or onErrorResult.
	 */
	final void requestData(int page,int showLoading){
		BaseModel model;
		if(showLoading==0){
		  model =EBusinessType.PostionSearchList.createModel(this);
		}else{
			 model =EBusinessType.PostionSearchList.createModel(this,new PageArgs(getData, "postionlist"));
		}
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.putReqParam("page", page);
		JSONArray  oJSONArray=new JSONArray();
		for (int i = 0; i < BankActivity.addobjList.size(); i++) {
			
			oJSONArray.put(BankActivity.addobjList.get(i).id);
		}
		model.putReqParam("cityid", oJSONArray);
		model.putReqParam("keywords", BankActivity.searchStr.toString());
		JSONArray  zhaopinJSONArray=new JSONArray();
		for (int i = 0; i < BankActivity.zhaopinList.size(); i++) {
			
			zhaopinJSONArray.put(BankActivity.zhaopinList.get(i).id);
		}
		model.putReqParam("zhaopingtypeids", zhaopinJSONArray);
		
		JSONArray  zhiweiJSONArray=new JSONArray();
		for (int i = 0; i < BankActivity.zhiweiList .size(); i++) {
			
			zhiweiJSONArray.put(BankActivity.zhiweiList.get(i).id);
		}
		model.putReqParam("positiontypeid", zhiweiJSONArray);
		
		JSONArray  hangeJSONArray=new JSONArray();
		for (int i = 0; i < BankActivity.hangyeList .size(); i++) {
			
			hangeJSONArray.put(BankActivity.hangyeList.get(i).id);
		}
		model.putReqParam("hangyetypeids", hangeJSONArray);
		model.requestData();
	}
	private JSONObject getData=new JSONObject();
	
	JSONArray  getDataArray=new JSONArray();
	/**
	 * Reads the page data passed under this activity's router key. When present, its
	 * "positionlist" array sets the title count and decides whether the list or the empty-state
	 * layout is shown. When absent, getDataArray keeps its previous value, which is empty on the
	 * first call. The adapter is created in both cases.
	 */
	private void setData(){
    	getData =PageRouter.paramsFor(PageDataKey.SearchResultActivity).getJSONObject("postionlist");
    	if(getData!=null){
    		getDataArray=getData.optJSONArray("positionlist");
    		tv_title.setText("找到"+getDataArray.length()+"个职位");
    		if (getDataArray.length() == 0) {
				listview.setVisibility(View.GONE);
				layout_nodata.setVisibility(View.VISIBLE);
			} else {
				listview.setVisibility(View.VISIBLE);
				layout_nodata.setVisibility(View.GONE);
			}
    	}
    	
    	iAdapter=new SearchAdapter(getDataArray, SearchResultActivity.this);
    	  
		listview.setAdapter(iAdapter);
	
		
      }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_searchresult);
		initView();
	 
	}
	

	@Override
	public void onCancel(EBusinessType eBusinessType, Object userTag) {
		super.onCancel(eBusinessType, userTag);
	
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isSuccess,
			JSONObject resultData, Object userTag) {
		super.onSucceed(eBusinessType, isSuccess, resultData, userTag);
		if(eBusinessType==EBusinessType.PostionSearchList){
			// Page 1 (first load or refresh) replaces the array and builds a new adapter around
			// it. Later pages copy each returned item into the existing array and then notify the
			// adapter. For example, 20 existing items plus 20 new ones gives 40.
			if(page==1){
				
				getDataArray=resultData.optJSONArray("positionlist");
				iAdapter=new SearchAdapter(getDataArray, SearchResultActivity.this);
		    	  
				listview.setAdapter(iAdapter);
				 
			}else{
				JSONArray more = resultData.optJSONArray("positionlist");
				// A missing array is treated as no new items.
				for (int i = 0; more != null && i < more.length(); i++) {
					getDataArray.put(more.opt(i));
				}
				iAdapter.notifyDataSetChanged();
			}
			 
		}
		// Runs for every business type and passes the current page to end the list's loading and
		// refreshing states.
		listview.onLoadComplete(page);
		listview.onRefreshComplete(page);
	}

	@Override
	public void onErrorResult(EBusinessType eBusinessType, String resultCode,
			String resultMsg, Object userTag) {
		super.onErrorResult(eBusinessType, resultCode, resultMsg, userTag);
		// Shows the same network-error toast for any failed business type.
		Toast.makeText(this, "网络异常,请重试", Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	  
		switch (v.getId()) {
		case R.id.goback:
			PageNavigator.goBack();
			break;
		 
		// The search field also just returns to the previous page.
		case R.id.editcontent:
			PageNavigator.goBack();
	   
		break;
		default:
			break;
		}
		
		
		
	}
}
