/*
 * Searches activities by keyword and opens the tapped one. The search button sends the text field
 * to requestDatas, which picks the request from the "which" page value (RiliActivity puts it
 * there). Value 0 runs a keyword search at pageIndex 1. Value 1 lists the user's own activities of
 * type 2, filtered by keyword, page 1. onSucceed stores the returned huodonglist and replaces the
 * list adapter, and tapping a row hands that row's huodongid to the detail page.
 */
package com.dorlavo.beiligong.view.found;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 日活动搜索类
 */
public class RiliHuodongSearchActivity extends BaseActivity implements
		OnItemClickListener {
	private static final String TAG = "RiliHuodongSearchActivity";
	private ListView lv_rili_huodong_search_list;
	private Button btn_search;
	private EditText et_search;
	private String searchKey;
	/**
	 * Replaced on each successful search, never appended to, so the list shows only the latest
	 * results.
	 */
	private JSONArray datas; // 数据
	private HuodongSearchResultAdapter adapter; // 适配器

	public void init() {
		lv_rili_huodong_search_list = (ListView) findViewById(R.id.rili_huodong_search_list);
		lv_rili_huodong_search_list.setOnItemClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// The text is sent as typed, including an empty string.
			searchKey = et_search.getText().toString();
			requestDatas(searchKey);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rili_huodong_search);
		init();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Reads the row from the current adapter, which always wraps the latest results.
		JSONObject obj = (JSONObject) adapter.getItem(arg2);
		PageRouter.paramsFor(PageDataKey.huodongDetailActivity).put("huodongId",
				obj.optString("huodongid"));
		PageNavigator.toPageKeepSelf(PageDataKey.huodongDetailActivity);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A repeat count of 0 means holding the back key navigates back only once.
			if (event.getRepeatCount() == 0) {
				PageNavigator.goBack();
			}
			break;
		}
		return false;
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCacheData,
			JSONObject responseJson, Object userData) {
		// Both branches rebuild the adapter from scratch on each response.
		if (EBusinessType.KeyWordsSearchAt == type) {
			lv_rili_huodong_search_list.setVisibility(View.VISIBLE);
			datas = responseJson.optJSONArray("huodonglist");
			Log.i("devlog", "" + datas);
			adapter = new HuodongSearchResultAdapter(
					RiliHuodongSearchActivity.this, datas);
			lv_rili_huodong_search_list.setAdapter(adapter);
		}
		if (EBusinessType.MyHuodongList == type) {
			lv_rili_huodong_search_list.setVisibility(View.VISIBLE);
			datas = responseJson.optJSONArray("huodonglist");
			adapter = new HuodongSearchResultAdapter(
					RiliHuodongSearchActivity.this, datas);
			adapter.notifyDataSetChanged();
			lv_rili_huodong_search_list.setAdapter(adapter);
		}

	}

	/**
	 * 请求所有需要的数据
	 * 
	 * @param keyWords
	 *            查询的关键词
	 */
	public void requestDatas(String keyWords) {
		// The placeholder image is hidden and the background turned white on the first search, and
		// they stay so for later searches.
		findViewById(R.id.imageView1).setVisibility(View.GONE);
		findViewById(R.id.rili_huodong_search_layout).setBackgroundColor(
				Color.parseColor("#ffffff"));
		// Two separate checks, so a "which" value other than 0 or 1 sends no request.
		if (selfData.getInt("which") == 0) {
			Log.i("======devlog======","which=0");
			EBusinessType.KeyWordsSearchAt.createModel(this)
					.putReqParam("KeyWords", keyWords)
					.putReqParam("pageIndex", 1).requestData();
		}
		if(selfData.getInt("which")==1){
			Log.i("======devlog======","which=1");
			EBusinessType.MyHuodongList.createModel(this).putReqParam(
					"userid",
					LocalBusiness.getUserId())
					.putReqParam("token",
							LocalBusiness.getUserToken())
					.putReqParam("type", 2)
					.putReqParam("page", 1)
					.putReqParam("keyword",keyWords)
					.requestData();
		}

	}

}
