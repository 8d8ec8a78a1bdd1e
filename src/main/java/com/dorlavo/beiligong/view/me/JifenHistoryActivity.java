/*
 * Shows a points history list whose heading and total depend on selfData "type", either "get" or
 * "sale". onCreate binds views, sets the texts, then requests Jifenqingdan with the user id and
 * token. When that response arrives, a new JifenHistoryAdapter is built over its "qingdanlist"
 * array.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;

public class JifenHistoryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "JifenHestoryActivity";
	private ListView lv_jifen_history;
	private JifenHistoryAdapter adapter;

	private void initText() {
		// A type other than "get" or "sale" leaves the title and total as the layout defines them.
		String type = selfData.getString("type");
		if (type.equals("get")) {
			TextView tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText("获取积分清单");
			TextView tv_sum = (TextView) findViewById(R.id.tv_jifen_history_sum);
			tv_sum.setText("获取总积分:");
			TextView tv_sum_number = (TextView) findViewById(R.id.tv_jifen_history_sum_number);
			// The integer total is turned into text by concatenating it with an empty string.
			tv_sum_number.setText(selfData.getInt("get_sum") + "");
		}
		if (type.equals("sale")) {
			TextView tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText("消费积分清单");
			TextView tv_sum = (TextView) findViewById(R.id.tv_jifen_history_sum);
			tv_sum.setText("消费总积分:");
			TextView tv_sum_number = (TextView) findViewById(R.id.tv_jifen_history_sum_number);
			tv_sum_number.setText(selfData.getInt("sale_sum") + "");
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back:
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_jifen_history);
		initView();
		initText();
		requestData();
	}

	private void initView() {
		this.findViewById(R.id.ll_back).setOnClickListener(this);
		lv_jifen_history = (ListView) findViewById(R.id.lv_jifen_history);
		lv_jifen_history.setOnItemClickListener(this);
	}

	private void requestData() {
		EBusinessType.Jifenqingdan.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData();

	}

	/**
	 * Row taps are received but do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onSucceed(EBusinessType type, boolean cache, JSONObject data,
			Object tag) {
		// The base class handles the response first; the type check keeps other requests' results
		// from being treated as a history list.
		super.onSucceed(type, cache, data, tag);
		if (type == EBusinessType.Jifenqingdan) {
			setData(data);
		}
	}

	private void setData(JSONObject data) {
		JSONArray array = data.optJSONArray("qingdanlist");
		// Each response replaces the previous adapter and list instead of appending to it.
		adapter = new JifenHistoryAdapter(array, getContext());
		lv_jifen_history.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
