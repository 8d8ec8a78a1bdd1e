/*
 * Shows either class or teacher search results in one list, chosen by the type read from selfData
 * in onCreate. onCreate sends one of two business requests, and onSucceed stores the returned
 * array and calls setData. setData builds the matching adapter on the first response and refreshes
 * it on later ones. Tapping a row opens class detail, but only in class mode.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class FiltrateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv_list;

	/**
	 * Shared by onSucceed, setData and onItemClick; row clicks index into it by position, so it
	 * must hold the same entries the adapter shows.
	 */
	private JSONArray dataArray;

	private BaseAdapter adapter;

	// 0: class search result, otherwise teacher search result
	private int type;

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);
	}

	private void sendRequest() {
		String departmentid = selfData.getString("departmentid");
		String classid = selfData.getString("classid");
		String keyword = selfData.getString("keyword");
		EBusinessType.GetClassBySearch.createModel(this).putReqParam("classid", classid).putReqParam("departmentid", departmentid).putReqParam("keyword", keyword).requestData();
	}

	private void sendRequest2() {
		String courceid = selfData.getString("courseid");
		EBusinessType.GetTeacherBySearch.createModel(this).putReqParam("courseid", courceid).requestData();
	}

	private void setData() {
		// optJSONArray yields null when the key is absent or not an array, and then the list is
		// left untouched.
		if (dataArray != null) {
			if (type == 0) {
				if (adapter == null) {
					BanJiAdapter adapter = new BanJiAdapter(this, dataArray);
					lv_list.setAdapter(adapter);
					this.adapter = adapter;
				} else {
					((BanJiAdapter) this.adapter).setData(dataArray);
					this.adapter.notifyDataSetChanged();
				}
			} else {
				if (adapter == null) {
					// Unlike BanJiAdapter, this adapter takes its rows through setData rather than
					// its constructor.
					FiltrateTeacherAdapter adapter = new FiltrateTeacherAdapter(this);
					adapter.setData(dataArray);
					lv_list.setAdapter(adapter);
					this.adapter = adapter;
				} else {
					((FiltrateTeacherAdapter) this.adapter).setData(dataArray);
					this.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void setTitle() {
		// The back view's clicks go to onClick below, which returns to the previous page.
		findViewById(R.id.tv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_center)).setText(getString(R.string.cantacts_xiaoyou_banji_search_result));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_left:
			PageNavigator.goBack();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linker_listview);
		type = selfData.getInt("type");
		initView();
		setTitle();
		if (type == 0) {
			sendRequest();
		} else {
			sendRequest2();
		}
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode, String errorMessage, Object extData) {
		super.onErrorResult(businessType, errorCode, errorMessage, extData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (type == 0) {
			// The row position doubles as the array index, which assumes one list row per array
			// entry.
			String classid = dataArray.optJSONObject(position).optString("classid");
			// The router's parameters for the detail page are filled before navigating, so the
			// page opens on this class with type 0.
			PageParams params = PageRouter.paramsFor(PageDataKey.classDetail);
			params.put("detailId", classid);
			params.put("type", 0);
			PageNavigator.toPageKeepSelf(PageDataKey.classDetail);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isUseCache, JSONObject jsonObject, Object extData) {
		super.onSucceed(businessType, isUseCache, jsonObject, extData);
		// Any response other than the class search is read as a teacher list.
		if (businessType == EBusinessType.GetClassBySearch) {
			dataArray = jsonObject.optJSONArray("classlist");
		} else {
			dataArray = jsonObject.optJSONArray("teacherlist");
		}
		setData();
	}

}
