/*
 * Shows school photo albums in a grid with pull-down refresh and pull-up load-more. Both requests
 * send the current page and tag the call with "GetFirstPage" or "GetOtherPage". On success, a
 * first-page reply clears the shared datas array through JsonArrayHelper before the new
 * xuexiaophonelist items are appended, and the adapter, which wraps that same array, is notified.
 * Footer refresh raises page before asking and header refresh resets it to 1, both after one
 * second. On error the page is stepped back so the next load-more asks for the same page again.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.PullToRefreshView.OnFooterRefreshListener;
import com.dorlavo.beiligong.view.found.PullToRefreshView.OnHeaderRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.ToastHelper;

/**
 * 学校相册
 */

public class SchoolAlbumActivity extends BaseActivity implements
		OnItemClickListener, OnFooterRefreshListener, OnHeaderRefreshListener {
	private GridView album_gv;
	private JSONArray datas;
	/**
	 * Wraps datas, so clearing and adding through it changes the very array the adapter reads;
	 * datas must not be replaced with a new array.
	 */
	private JsonArrayHelper datasHelp;
	private SchoolAlbumAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	int page = 1;

	private void handleGridView() {
		adapter = new SchoolAlbumAdapter(this, R.layout.activity_album_item,
				datas);
		album_gv.setAdapter(adapter);
		album_gv.setOnItemClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void init() {
		album_gv = (GridView) findViewById(R.id.album_gv);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("学校相册");
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		datas = new JSONArray();
		datasHelp = new JsonArrayHelper(datas);
		// The response handlers use adapter and mPullToRefreshView, which handleGridView sets
		// after init returns in onCreate.
		requestFirstPage();
	}



	final void requestFirstPage() {
		EBusinessType.XuexiaoPhotoList.createModel(this)
		.putReqParam("page", page)
		.requestData("GetFirstPage");

	}

	final void requestOtherPage() {
		EBusinessType.XuexiaoPhotoList.createModel(this)
		.putReqParam("page", page)
		.requestData("GetOtherPage");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolalbum);
		init();
		handleGridView();
	}

	@Override
	public void onErrorResult(EBusinessType type, String requestKey,
			String error, Object userData) {
		super.onErrorResult(type, requestKey, error, userData);
		Log.e("devlog",error +"");
		ToastHelper.show(this, "请检查您的网络", 300);
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
		// Undoes the increment from a failed load-more: a failed request for page 3 leaves page at
		// 2. Page 1 is never lowered.
		if (page > 1) {
			page = page - 1;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised inside the delayed task, so the increment and the request happen
		// together after one second.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				requestOtherPage();
			}
		}, 1000);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to 1 makes the tagged first-page request clear the old items when it
				// succeeds.
				page=1;
				requestFirstPage();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		PageRouter
		.paramsFor(PageDataKey.schoolAlbumDetail)
		.put("data", datas.optJSONObject((int) arg3));
		PageNavigator.toPageKeepSelf(PageDataKey.schoolAlbumDetail);
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCacheData,
			JSONObject responseJson, Object userData) {
		super.onSucceed(type, isCacheData, responseJson, userData);
		Log.i("skyhttp学校相册", responseJson.toString());
		if (responseJson != null) {
			// Reference comparison with the same literal passed in requestFirstPage; identical
			// string literals are one object in Java.
			if (userData == "GetFirstPage") {
				datasHelp.clear();//清空数据
			}
			datasHelp.addAllFrom(responseJson.optJSONArray("xuexiaophonelist"));
		}
		adapter.notifyDataSetChanged();
		// Both refresh indicators are closed whichever one started the request.
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
	}

}
