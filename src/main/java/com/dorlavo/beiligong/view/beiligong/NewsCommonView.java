/*
 * Shows one news category as a pull-to-refresh, paged list backed by a JSONArray shared with
 * NewsHeadLineAdapter. request builds a GetGeneralNews model with this object as the result
 * handler. onSucceed replaces the list on page 1 and appends on later pages, while onErrorResult
 * and onCancel roll back a load-more page. A broadcast receiver registered in the constructor
 * updates the saved state of a matching item. Tapping a row routes to the detail page, records the
 * news id as read and bumps its browse count locally.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.jcom.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class NewsCommonView implements AdapterView.OnItemClickListener, IBusinessHandle {

	private static final String TAG = "NewsCommonView";
	private Context context;
	private LayoutInflater inflater;

	private View retView;
	private RefreshListView lv_head_line;
	/**
	 * Reassigned on each page-1 success; datasHelp and adapter.datas are replaced at the same time
	 * so all three point at the same array.
	 */
	private JSONArray datas;
	JsonArrayHelper datasHelp;
	private NewsHeadLineAdapter adapter;
	private JSONObject catagory;
	int page = 1;

	public NewsCommonView(Context context, JSONObject catagory) {
		super();
		this.catagory = catagory;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView = inflater.inflate(R.layout.head_line_common_layout, null);
		lv_head_line = (RefreshListView) retView
				.findViewById(R.id.lv_head_line);

		datas = new JSONArray();
		datasHelp = new JsonArrayHelper(datas);

		lv_head_line.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				datasHelp.clear();
				request(false);
			}
		});
		// 注册listview加载监听
		lv_head_line.setonLoadListener(new RefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				page++;
				request(false);
			}
		});
		lv_head_line.setPageCount(20);

		adapter = new NewsHeadLineAdapter(context, datas);
		lv_head_line.setAdapter(adapter);
		lv_head_line.setOnItemClickListener(this);

		request(true);
		registerBoradcastReceiver();
	}

	/**
	 * Sets "issave" on the first item whose "newsid" equals qq, then stops; optString yields ""
	 * for a missing id, so the comparison never runs on null.
	 */
	final void changeSate(String qq, int state) {
		for (int i = 0; i < datas.length(); i++) {
			JSONObject obj = datas.optJSONObject(i);
			String id = obj.optString("newsid");
			if (id.equals(qq)) {
				try {
					obj.put("issave", state);
					break;
				} catch (JSONException e) {
				}
			}
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(BeiligongActivity.STATE_CHANGE_ACTION);
		// 注册广播
		context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BeiligongActivity.STATE_CHANGE_ACTION)) {
				String id = intent.getExtras().getString("id");
				int state = intent.getExtras().getInt("state");
				changeSate(id, state);
			}
		}
	};

	final void request(boolean isShowLoading) {
		// With a null category no request is made and no callback follows.
		if (catagory != null) {
			final BaseModel model = EBusinessType.GetGeneralNews
					.createModel(this);
			model.putReqParam("page", page);
			model.putReqParam("token", LocalBusiness.getUserToken());
			model.putReqParam("categoryid", catagory.optString("categoryid"));
			model.putReqParam("userid", LocalBusiness.getUserId());
			// The flag is sent inverted: the constructor's request(true) sends false, and the
			// request(false) calls from refresh and load-more send true.
			model.putReqParam("_@isShowLoading", !isShowLoading);
			// Only page 1 asks for ShowCacheAndNet; later pages leave the cache type unset.
			if (page == 1)
				model.putReqParam("_@cacheType",
						CacheType.ShowCacheAndNet);
			model.putReqParam("_@isCansel", false);
			model.requestData();
		}
	}

	@Override
	public void onErrorResult(EBusinessType eBType, String errorCode,
			String message, Object extra) {
		// Load completion sees the failed page and refresh completion sees the rolled-back one,
		// e.g. a failed page 3 gives onLoadComplete(3), then page becomes 2, then
		// onRefreshComplete(2).
		lv_head_line.onLoadComplete(page);
		if (page > 1) page--;
		lv_head_line.onRefreshComplete(page);
	}

	@Override
	public void onCancel(EBusinessType eBType, Object extra) {
		lv_head_line.onLoadComplete(page);
		// 设置是否还有下一页
		lv_head_line.onRefreshComplete(page);
		// Unlike onErrorResult, both completion calls here see the page before it is lowered.
		if (page > 1) page--;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row id equals the position returned by NewsHeadLineAdapter.getItemId, so it indexes
		// datas directly. The item is stored as the detail page's "data" parameter before
		// navigation.
		PageRouter.paramsFor(PageDataKey.zixunDetail).put("data",
				datas.optJSONObject((int) id));

		PageNavigator.toPageKeepSelf(PageDataKey.zixunDetail);
		Util.saveReadedNewsId(context,
				datas.optJSONObject((int) id).optString("newsid"));

		int browseCount = datas.optJSONObject((int) id)
				.optInt("browsecount") + 1;
		try {
			datas.optJSONObject((int) id).put("browsecount", browseCount);
		} catch (JSONException e) {
		}
		// The adapter's override reloads read ids first, so the title switches to the read color
		// and the count shows e.g. 42 instead of 41.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSucceed(EBusinessType eBType, boolean isFromCache,
			JSONObject json, Object extra) {

		if (json != null) {

			if (json.optJSONArray("focusnews").length() > 0) {
				if (page == 1) {
					// Page 1 replaces the array, and the helper is rebuilt so later pages append
					// to this new array.
					datas = json.optJSONArray("focusnews");
					datasHelp = new JsonArrayHelper(datas);
				} else {
					datasHelp.addAllFrom(json.optJSONArray("focusnews"));
				}
				adapter.datas = datas;
				adapter.notifyDataSetChanged();

				lv_head_line.onLoadComplete(page);
				// 设置是否还有下一页
				lv_head_line.onRefreshComplete(page);

			}
		}
		// Runs for every success, including a null json or an empty "focusnews", so the loading
		// state ends either way.
		lv_head_line.onLoadComplete(page);
		// 设置是否还有下一页
		lv_head_line.onRefreshComplete(page);

	}

	public View getView() {
		return retView;
	}

}
