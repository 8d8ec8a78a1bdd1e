/*
 * Shows a paged list of activities that match a keyword passed in the launching Intent, and
 * requests page 1 as soon as the screen is created. Pull-to-refresh resets the shared page counter
 * to 1, and load-more increments it before requesting. On a successful response, onSucceed uses
 * that counter to decide whether to replace or append the "objdata" results. setData then rebinds
 * a fresh adapter and switches between the list and the no-data layout. Tapping an item opens
 * HotActivityDetail with that entry's ids and the URLs saved from the first page.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.HotActivityAdapter;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;

/**搜索活动*/
public class SearchActivityResultActivity extends BaseActivity{
	public Button goback;
	private RefreshListView listview;
	String detailUrl = "";
	String postUrl = "";
	/**
	 * Current page index, read by onSucceed when a response arrives to choose between replacing
	 * and appending results.
	 */
	int page = 1;
	private JSONObject getData = new JSONObject();
	/**
	 * Results gathered across every loaded page; the item click handler indexes into it by the row
	 * id.
	 */
	JSONArray getDataArray = new JSONArray();//返回数据参数
	private HotActivityAdapter iAdapter;
	private RelativeLayout layout_nodata;
	TextView tv_title;
	private String keyword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youth_encoder_result);
		keyword = getIntent().getStringExtra("keywords");
		Log.i("keywords", keyword);
		initView();
		
		requestSearch(page);
	}

	/**
	 * 初始化控件
	 * @return void
	 */
	private void initView() {
		
		findViewById(R.id.layout_backbtn).setOnClickListener(this);
		findViewById(R.id.goback).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_topbar_title);
		tv_title.setText("搜索活动");
		listview = (RefreshListView) findViewById(R.id.mylistview);
		
		layout_nodata = (RelativeLayout)findViewById(R.id.layout_nodata);
		TextView tv_nodata = (TextView)findViewById(R.id.tv_refresh);
		tv_nodata.setText("没有搜索到相关活动~赶紧发布呗");
		
		listview.setPageCount(20);
		
		listview.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				requestSearch(page);
				
			}
		});
		listview.setonLoadListener(new OnLoadListener() {			
			@Override
			public void onLoad() {
				
				// Pre-increment so that page already holds the new index when the response
				// arrives, and onSucceed appends instead of replacing; after page 1, for example,
				// this requests page 2.
				requestSearch(++page);
			}
		});
		
		listview.setPageCount(20);
		// Both completion calls receive the page index.
		listview.onLoadComplete(page);

		listview.onRefreshComplete(page);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String id2 = "";
				String userid = "";
				
				try {
					// The row id, cast to int, serves as the array index. If the lookup throws,
					// both values stay empty strings and the detail screen still opens with them.
					id2 = getDataArray.getJSONObject((int)id).optJSONObject("AtInfoList").optString("Id");
					userid = getDataArray.getJSONObject((int)id).optJSONObject("AtInfoList").optString("UserID");
					
				} catch (Exception e) {
					
				}
				Intent atyintent = new Intent(SearchActivityResultActivity.this, HotActivityDetail.class);
				atyintent.putExtra("Id", id2);
				atyintent.putExtra("UserID", userid);
				atyintent.putExtra("DetailUrl", detailUrl);
				atyintent.putExtra("PostUrl", postUrl);
				startActivity(atyintent);
			}
		});
		
	}
	private void setData() {
		if (getDataArray != null) {
			// Counts every accumulated entry, so the title shows 20 after one full page and 40
			// after two.
			tv_title.setText("找到"+getDataArray.length() + "个活动");
			if(getDataArray.length()==0){
				listview.setVisibility(View.GONE);
				layout_nodata.setVisibility(View.VISIBLE);
			} else {
				listview.setVisibility(View.VISIBLE);
				layout_nodata.setVisibility(View.GONE);
			}
		}
		// A new adapter is built on each call, so the list is rebound to the current array even
		// after it was replaced.
		iAdapter = new HotActivityAdapter(this, getDataArray);
		listview.setAdapter(iAdapter);
	}
	
	@Override
	public void onErrorResult(EBusinessType type, String error, String msg,
			Object object) {
		super.onErrorResult(type, error, msg, object);
		Toast.makeText(this, "网络异常,请重试", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onCancel(EBusinessType type, Object object) {
		super.onCancel(type, object);
	}
	
	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject jary, Object object) {
		super.onSucceed(type, isCache, jary, object);
		if (type == EBusinessType.KeyWordsSearchAt) {
			try {
				// A first-page response swaps in a new array and refreshes both URLs. Later pages
				// keep the URLs from page 1.
				if (page ==1) {
					Log.i("actyresult", jary.toString());
					JSONObject result = new JSONObject(jary.toString());
					getDataArray = result.optJSONArray("objdata");
					detailUrl = result.optString("DetailUrl");
					postUrl = result.optString("PostUrl");
				}else {
					JSONArray moreArray = new JSONObject(jary.toString()).optJSONArray("objdata");
					// The null check covers a response with no "objdata"; in that case nothing is
					// appended.
					for (int i = 0; moreArray != null && i < moreArray.length(); i++) {
						getDataArray.put(moreArray.get(i));
					}
					iAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs for any successful business type, not only the keyword search.
		setData();
		
		listview.onLoadComplete(page);

		listview.onRefreshComplete(page);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_backbtn: 
			PageNavigator.goBack();
			break;
		case R.id.goback:
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}
	/***查询活动*/
	public void requestSearch(int pageIndex) {
		// Sends the keyword, the page index and the stored user token. The reply arrives through
		// onSucceed or onErrorResult.
		EBusinessType.KeyWordsSearchAt.createModel(this).putReqParam("KeyWords",keyword ).putReqParam("pageIndex",pageIndex ).putReqParam("token", LocalBusiness.getUserToken()).requestData();
	}
}
