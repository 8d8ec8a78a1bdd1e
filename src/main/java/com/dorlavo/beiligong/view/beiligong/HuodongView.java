/*
 * Shows a pull-to-refresh, paged list of activity entries loaded by HTTP POST, and opens a detail
 * screen for a tapped entry. The constructor inflates the layout, wires the refresh, load-more and
 * click listeners, then requests page 1. Each response's "atlist" items are appended through
 * datasHelp, and a message to handler refreshes the list and ends the loading state. The detail
 * and post URLs from the latest response are kept for the detail screen, and nowTime is static, so
 * every instance shares the last server time.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.jcom.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class HuodongView {

	private View view;
	Context context;

	HotActivityAdapter adapter;
	JSONArray huodongDataArray = new JSONArray();
	/**
	 * Wraps the same array that initView hands to the adapter, so items added or cleared through
	 * it are what the list shows.
	 */
	JsonArrayHelper datasHelp = new JsonArrayHelper(huodongDataArray);
	private LayoutInflater inflater;
	RefreshListView lv_beiligong_huodong;

	public static String nowTime = "";
	String detailUrl = "";
	String postUrl = "";
	/**
	 * 1-based index of the last page requested; load-more raises it before the request and a
	 * failed request lowers it again.
	 */
	int page = 1;

	/**
	 * Field initializers, including handler, run before this body, so the request started here can
	 * already post its result.
	 */
	public HuodongView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
		getData();
	}

	final void getData() {
		String url = UrlConst.getPortUrl() + "GetAtCoterie";
		RequestParams params = new RequestParams();
		params.put("pageIndex", page + "");
		params.put("pageSize", "20");
		params.put("IsSecret", "0");

		SIKJHttp.getInstance().post(url, params,
				new StringResponseHandler() {

					@Override
					public void onFailure(int errorCode, String message) {
						super.onFailure(errorCode, message);
						// Undoes the load-more increment so the next load retries the same page,
						// e.g. a failed page 3 leaves page at 2; page 1 is never lowered.
						if (page > 1) page--;
						handler.sendEmptyMessage(409);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							Log.i("HuoDongView", content);
							JSONObject responseJson = new JSONObject(content);

							detailUrl = responseJson.optString("DetailUrl");
							postUrl = responseJson.optString("PostUrl");
							nowTime = responseJson.optString("NowTime");

							huodongDataArray = responseJson
									.optJSONArray("atlist");
							datasHelp.addAllFrom(responseJson.optJSONArray("atlist"));
							handler.sendEmptyMessage(408);
						} catch (Exception e) {
						}
					}

				});
	}

	// 408: data loaded, refresh the list; 409: only finish the loading state
	Handler handler = new Handler() {
		// The Handler was built with no looper argument, so messages run on the looper of the
		// thread that constructed this view, where the adapter and list are touched.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// No break here: after the adapter refresh, control falls into case 409 and also ends
			// the loading state.
			case 408:
				adapter.notifyDataSetChanged();
			case 409:
				lv_beiligong_huodong.onLoadComplete(page);
				// 设置是否还有下一页
				lv_beiligong_huodong.onRefreshComplete(page);
				break;
			}
		};
	};

	private void initView() {
		view = inflater.inflate(R.layout.tab_beiligong, null);
		lv_beiligong_huodong = (RefreshListView) view
				.findViewById(R.id.lv_beiligong_huodong);
		lv_beiligong_huodong.setPageCount(20);
		// 注册listview刷新监听
		lv_beiligong_huodong
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						datasHelp.clear();
						page = 1;
						getData();
					}
				});
		// 注册listview加载监听
		lv_beiligong_huodong.setonLoadListener(new RefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				page++;
				getData();
			}
		});
		lv_beiligong_huodong.setPageCount(20);

		// 设置是否还有下一页
		lv_beiligong_huodong.onLoadComplete(page);
		lv_beiligong_huodong.onRefreshComplete(page);

		adapter = new HotActivityAdapter(context, huodongDataArray);
		lv_beiligong_huodong.setAdapter(adapter);
		lv_beiligong_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The click's row id, cast to int, is used as the adapter index; that item's
				// "AtInfoList" object supplies both the Id and UserID extras.
				JSONObject data = (JSONObject) adapter.getItem((int) id);
				JSONObject dataInfo = data.optJSONObject("AtInfoList");
				String Id = dataInfo.optString("Id");
				Intent in = new Intent(context, HotActivityDetail.class);
				in.putExtra("Id", Id);
				in.putExtra("UserID", ((JSONObject) adapter.getItem((int)id)).optJSONObject("AtInfoList").optString("UserID"));
				in.putExtra("DetailUrl", detailUrl);
				in.putExtra("PostUrl", postUrl);
				context.startActivity(in);
			}
		});
	}

	public View getView() {
		return view;
	}
}
