/*
 * Shows four menu entries and, on creation, requests the info category list that three of them
 * pass on. The result arrives in onSucceed, which keeps the "category" array only when the request
 * tag matches sessionCata. onClick then writes that array as a string into the launch Intent for
 * the news, activities and alumni style screens. The donation entry is opened without extras.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;

public class ShangHaiShiFanListingActivity extends BaseActivity{
	/**
	 * Tag given to requestData and compared in onSucceed to pick out the category response.
	 */
	private final String  sessionCata="InfoCategory";
	private JSONArray infoCategory;
	
	private void initView(){
		findViewById(R.id.iv_title_left).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_title_center)).setText("示例学院");
		findViewById(R.id.ll_shanghaishifan_newstop).setOnClickListener(this);
		findViewById(R.id.ll_shanghaishifan_donationweb).setOnClickListener(this);
		findViewById(R.id.ll_shanghaishifan_huodong).setOnClickListener(this);
		findViewById(R.id.ll_shanghaishifan_fengcai).setOnClickListener(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shanghaishifan_list);
		initView();
		requestInfoCategory();
	}	
	
	/**
	 * Loading indicator off, cancel flag off and a cache-plus-network cache type; onSucceed
	 * ignores isCache, so every matching response overwrites infoCategory.
	 */
	private void requestInfoCategory() {
		EBusinessType
		.InfoCategory
		.createModel(this)
		.putReqParam("_@isShowLoading", false)
		.putReqParam("_@isCansel", false)
		.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
		.requestData(sessionCata);
	}
	/**
	 * 公共存放分类的数组到Intent中
	 */
	public Intent SuSirstartActivity(Intent intent,Bundle bundle){
		// A click before any category response sends the string "[]", which the target screens
		// parse as an empty array whose optJSONObject lookups give null.
		bundle.putString("infoCategory", infoCategory != null ? infoCategory.toString() : "[]");
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void onClick(View view) {
		// A fresh Intent and Bundle per click; SuSirstartActivity fills and returns that same
		// Intent.
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_shanghaishifan_newstop://新闻头条
			PageNavigator.toPage(PageDataKey.ShangShiFanNewsTop, SuSirstartActivity(intent, bundle));
			break;
		case R.id.ll_shanghaishifan_donationweb://网络捐赠网站
			PageNavigator.toPageKeepSelf(PageDataKey.DonationWeb);
			break;
		case R.id.ll_shanghaishifan_huodong://校友活动
			PageNavigator.toPage(PageDataKey.ShangShiFanHuoDong, SuSirstartActivity(intent, bundle));
			break;
		case R.id.ll_shanghaishifan_fengcai://校友风采
			PageNavigator.toPage(PageDataKey.ShangShiFanFengCai, SuSirstartActivity(intent, bundle));
			break;
		default:
			break;
		}
	}

	@Override
	public void onSucceed(EBusinessType event, boolean isCache, JSONObject data,
			Object object) {
		// object carries the tag from requestData; the null check lets untagged results pass by.
		if(object!=null&&object.equals(sessionCata)){
			// optJSONArray gives null when "category" is missing or not an array, and null then
			// falls back to "[]" when launching.
			infoCategory=data.optJSONArray("category");
		}
	}
}
