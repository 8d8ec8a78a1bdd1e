/*
 * Shows a paged, pull-to-refresh list of online surveys, with page as shared state. Refresh resets
 * page to 1 and sends OnlineDiaochaList tagged GetFirstPage; load-more increments page and sends
 * the same request tagged GetOtherPage. onSucceed appends onlinediaochalist through datasHelp,
 * clearing first for a first-page response, then notifies the adapter and ends the list's loading
 * state. A cancelled request, or an error with code 300, steps page back by one.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class OnlineSurveyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private RefreshListView lv;
	private JsonArrayHelper datasHelp;
	private OnlineSurveyAdapter adapter;
	private JSONArray datas;
	/**
	 * The page number sent with each request; it starts at 1 for the first load in onCreate.
	 */
	int page = 1;

	@Override
	public void onCancel(EBusinessType businessType, Object data) {
		lv.onLoadComplete(page);
		lv.onRefreshComplete(page);
		// Undoes the increment onLoad made, so the next load-more asks for the same page again;
		// for example, page 3 goes back to 2.
		--page;
	}

	@Override
	public void onClick(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_errormanage);
		// One JSONArray instance is given to both datasHelp and the adapter. Rows are added and
		// cleared through datasHelp while the adapter reads that same array.
		this.datas = new JSONArray();
		datasHelp = new JsonArrayHelper(datas);
		TextView tv_titlebar_title = (TextView) findViewById(R.id.tv_titlebar_title);
		tv_titlebar_title.setText("在线调查");
		findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
		lv = (RefreshListView) findViewById(R.id.lv);
		lv.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				page = 1;
				requestFirstPage();
			}
		});

		lv.setonLoadListener(new RefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				++page;
				requestOtherPage();

			}
		});
		lv.setPageCount(20);
		adapter = new OnlineSurveyAdapter(this, datas);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		requestFirstPage();
	}



	@Override
	public void onErrorResult(EBusinessType businessType, String jobject,
			String RetCode, Object data) {
		super.onErrorResult(businessType, jobject, RetCode, data);
		if (RetCode.equals("300")) {
			Log.e("zeng", RetCode + "");
			ToastHelper.show(this, "请检查您的网络", 300);
			lv.onLoadComplete(page);
			lv.onRefreshComplete(page);
			--page;
		}
	}

	final void requestFirstPage() {
		EBusinessType
				.OnlineDiaochaList
				.createModel(this).putReqParam("page", page)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("GetFirstPage");
	}

	final void requestOtherPage() {
		EBusinessType
				.OnlineDiaochaList
				.createModel(this).putReqParam("page", page)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("GetOtherPage");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
			// id comes from OnlineSurveyAdapter.getItemId, which returns the row position, so it
			// indexes datas directly. A survey with hasdone equal to 1 only shows a toast; any
			// other opens the detail page with its JSON object as data.
			if(datas.optJSONObject((int) id).optInt("hasdone")==1){
				Toast.makeText(this, "您已做过此问卷", Toast.LENGTH_SHORT).show();
			}else{
				PageParams p =  PageRouter
				.paramsFor(PageDataKey.onlineSurveyDetail);
				p.put("data", datas.optJSONObject((int) id));
				PageNavigator.toPageKeepSelf(
						PageDataKey.onlineSurveyDetail);
			}
	}

	@Override
	public void onSucceed(EBusinessType type,
			boolean success, JSONObject result,
			Object tag) {
		super.onSucceed(type, success, result,
				tag);
		Log.i("skyhttp在线调查列表返回数据", String.valueOf(result));
		if (result != null) {
			// A first-page response clears the collected rows first, so a refresh replaces the
			// list; other pages are appended.
			if (tag == "GetFirstPage") {
				datasHelp.clear();
			}
			datasHelp.addAllFrom(result
					.optJSONArray("onlinediaochalist"));
		}
		adapter.notifyDataSetChanged();
		lv.onLoadComplete(page);
		lv.onRefreshComplete(page);
	}
}
