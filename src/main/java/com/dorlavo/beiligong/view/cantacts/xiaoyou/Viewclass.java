/*
 * Shows a pull-to-refresh list of the classes of one department id and opens a class detail page
 * when a row is tapped. The constructor builds the list and sends the first request at once.
 * Load-more reuses the current page number, while refresh resets it to 1 and empties the stored
 * pages. Each result comes back through the IBusinessHandle callbacks, is stored under its page
 * number in datasMap, and collectData rebuilds the adapter's rows from every stored page.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.refresh_list.RefreshListView;
import com.dorlavo.refresh_list.RefreshListView.OnLoadListener;
import com.dorlavo.refresh_list.RefreshListView.OnRefreshListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class Viewclass implements OnItemClickListener, IBusinessHandle {

	private View retView;
	private RefreshListView lv_list;
	private String id = "0";
	private BanJiAdapter adapter;
	private Context context;
	/**
	 * datas is the array the adapter was built with; collectData changes its rows only through
	 * datasHelp and then notifies the adapter, so the adapter keeps reading this same array.
	 */
	private JSONArray datas = new JSONArray();
	private JsonArrayHelper datasHelp = new JsonArrayHelper(datas);
	int page = 1;
	/**
	 * Holds each received page under its page number. Putting the same page again replaces its
	 * rows, so a repeated request for a short last page does not add them twice.
	 */
	HashMap<Integer, JSONArray> datasMap = new HashMap<Integer, JSONArray>();
	private final int PAGE_COUNT = 100;

	public Viewclass(Context context, String id) {
		this.context = context;
		this.id = id;
		init();
		sendRequest();
	}

	/**
	 * Rebuilds the rows from nothing on every response by clearing the shared array, appending
	 * each stored page in the map's key order, and then redrawing the list.
	 */
	private void collectData() {
		datasHelp.clear();

		for (int key : datasMap.keySet()) {
			datasHelp.addAllFrom(datasMap.get(key));
		}
		adapter.notifyDataSetChanged();
	}

	private void init() {
		retView = LayoutInflater.from(context).inflate(
				R.layout.view_classroom_list, null);
		adapter = new BanJiAdapter(context, datas);
		lv_list = (RefreshListView) retView.findViewById(R.id.lv_list);
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
		lv_list.setPageCount(PAGE_COUNT);
		lv_list.setOnItemClickListener(this);
		lv_list.setonLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				sendRequest();
			}
		});
		lv_list.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh starts again from page 1 and drops every stored page, so rows from an
				// earlier load cannot survive into the new list.
				page = 1;
				datasMap.clear();
				sendRequest();
			}
		});
		lv_list.setAdapter(adapter);
	}

	// -----------------------------biz处理部分-----------------------------------------------------//

	final void sendRequest() {
		// Sends the department id and the current page. Whether page 1 or a later page is fetched
		// depends only on how onSucceed last moved page.
		EBusinessType.GetClassByDepartment. createModel(this)
				.putReqParam("_@cacheType",
						CacheType.ShowCacheAndNet)
				.putReqParam("departmentid",
						id).putReqParam("page",
						page).requestData();
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void onCancel(EBusinessType businessType, Object tag) {
		// page is left unchanged, so the next load-more asks for the same page again.
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String exceptionId,
			String responseCode, Object tag) {
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean sameAsCache,
			JSONObject jsonData, Object tag) {
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
		if (jsonData != null) {
			JSONArray data = jsonData.optJSONArray("classlist");
			datasMap.put(page, data);
			// Only a full page moves the counter on. For example, 100 rows on page 1 set page to
			// 2, and then 40 rows on page 2 keep page at 2, so the next load refetches page 2 and
			// overwrites its entry.
			if (data.length() == PAGE_COUNT) {
				page++;
			}
			collectData();
		}

	}

	public View getView() {
		return retView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row id arg3 is used directly as the index into datas.
		String classId = datas.optJSONObject((int) arg3).optString("classid");
		PageParams params = PageRouter.paramsFor(PageDataKey.classDetail);
		params.put("detailId", classId);
		params.put("type", 0);
		// The class id and type 0 are placed in the detail page's params before navigating, so the
		// detail page can read them when it opens.
		PageNavigator.toPageKeepSelf(PageDataKey.classDetail);
	}

}
