/*
 * Builds a paged list of activities for one type. The constructor inflates the view, wires refresh
 * and load-more on the RefreshListView, binds a HuodongAdapter to the shared datas array and
 * requests the first page. onSucceed appends each returned "huodonglist" through datasHelp into
 * that array and notifies the adapter; refresh clears it and resets page to 1, load-more raises
 * page, and errors or cancels step page back. A click opens the detail page with the row's
 * huodongid.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.jcom.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class ItemHuodong implements AdapterView.OnItemClickListener,
		IBusinessHandle {

	private static final String TAG = "ItemHuodong";
	private RefreshListView lv_huodong_list;
	private JSONObject type;
	private LayoutInflater inflater;
	private Context context;
	private View retView;
	/**
	 * Wraps datas, the same array the adapter reads, so items added through it show after
	 * notifyDataSetChanged.
	 */
	JsonArrayHelper datasHelp;
	private JSONArray datas;
	private HuodongAdapter adapter;

	/**
	 * One-based page number sent with each request.
	 */
	int page = 1;

	public ItemHuodong(Context context, JSONObject type) {
		this.type = type;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		retView = inflater.inflate(R.layout.huodong_page_item, null);
		lv_huodong_list = (RefreshListView) retView
				.findViewById(R.id.lv_huodong_list);
		datas = new JSONArray();
		datasHelp = new JsonArrayHelper(datas);
		lv_huodong_list
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						page = 1;
						datasHelp.clear();
						request(false);
					}
				});
		lv_huodong_list
				.setonLoadListener(new RefreshListView.OnLoadListener() {

					@Override
					public void onLoad() {
						page++;
						request(false);
					}
				});
		lv_huodong_list.setPageCount(20);
		adapter = new HuodongAdapter(context, datas);
		lv_huodong_list.setAdapter(adapter);
		lv_huodong_list.setOnItemClickListener(this);
		request(true);
	}

	final void request(boolean loadingCtrl) {
		// With a null type nothing is sent, and no completion callback runs.
		if (type != null)
			EBusinessType
					.HuodongList
					.createModel(this)
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("typeid", type.optString("typeid"))
					.putReqParam("page", page).requestData();
	}

	@Override
	public Context getContext() {
		return context;
	}

	public View getView() {
		return this.retView;
	}

	@Override
	public void onCancel(EBusinessType type, Object tempData) {
		lv_huodong_list.onLoadComplete(page);
		lv_huodong_list.onRefreshComplete(page);
		// Steps back so the next load-more asks for the same page again, never below 1. Example:
		// load-more raises page to 3, a cancel returns it to 2.
		if (page > 1) page--;

	}

	@Override
	public void onErrorResult(EBusinessType type, String msg, String ret,
			Object flag) {
		lv_huodong_list.onLoadComplete(page);
		if (page > 1) page--;
		lv_huodong_list.onRefreshComplete(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one, so the first record, at position 1, is index 0 in datas.
		int ps = position - 1;
		PageParams ph = PageRouter
				.paramsFor(PageDataKey.huodongDetailActivity);
		datas.optJSONObject(ps).optString("huodongid");
		// Passed as "huodongId", the key the detail activity reads when no huodongInfo is given.
		ph.put("huodongId", datas.optJSONObject(ps).optString("huodongid"));
		PageNavigator.toPageKeepSelf(PageDataKey.huodongDetailActivity);
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject ret, Object tempData) {
		if (ret != null) {

			// An empty page adds nothing, but the list is still told below that loading finished.
			if (EBusinessType.HuodongList == type
					&& ret.optJSONArray("huodonglist").length() > 0) {

				datasHelp.addAllFrom(ret.optJSONArray("huodonglist"));
				adapter.notifyDataSetChanged();
				lv_huodong_list.onLoadComplete(page);
				lv_huodong_list.onRefreshComplete(page);
			
			
			}
			lv_huodong_list.onLoadComplete(page);
			lv_huodong_list.onRefreshComplete(page);
		}
	}

}
