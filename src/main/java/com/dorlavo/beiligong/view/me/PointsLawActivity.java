/*
 * Screen that lists point rules. onCreate sets the layout, wires the back button and the list
 * click, then sends the JifenZhidu request with the stored user id and token. The result arrives
 * in onSucceed, which builds a fresh PointLawAdapter from the response and shows or hides a block
 * depending on whether "zhidulist" is empty. Tapping a row puts the position and that entry's
 * "zhidu" text into PageRouter params, then opens the detail page.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class PointsLawActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final String TAG = "PointsLawActivity";
	private ListView lv_points_law; 
	private PointLawAdapter adapter;
	private void initView() {	
		((TextView) findViewById(R.id.tv_title)).setText("积分制度");
		findViewById(R.id.lin_back).setOnClickListener(this);
		lv_points_law = (ListView) findViewById(R.id.lv_points_law);
		lv_points_law.setOnItemClickListener(this);
	}
	private void requestData() {
		// The model is created with this activity, and its result comes back through onSucceed.
		EBusinessType.JifenZhidu.createModel(PointsLawActivity.this).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("token", LocalBusiness.getUserToken()).requestData();
	}
	@Override
	public void onClick(View v) {
		// super runs first so the base class can handle its own clicks.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_back:
			PageNavigator.goBack();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points);
		initView();
		requestData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The params are filled before toPageKeepSelf so the detail page finds them when it opens.
		// The adapter used here is the one set in onSucceed.
		PageParams params = PageRouter.paramsFor(PageDataKey.jifenDetail);
		params.put("TYPE", position);
		params.put("jifen_complain", adapter.getItem(position).optString("zhidu"));
		PageNavigator.toPageKeepSelf(PageDataKey.jifenDetail);
	}
	
	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isCache, JSONObject jsonObject, Object reqArgs) {
		super.onSucceed(eBusinessType, isCache, jsonObject, reqArgs);
		if (eBusinessType == EBusinessType.JifenZhidu) {
			// Each success, including one flagged isCache, replaces the adapter instead of
			// updating the old one.
			adapter = new PointLawAdapter(jsonObject, getContext());
			lv_points_law.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// A length of 0 hides ll_ping, and one or more entries show it.
			if (jsonObject.optJSONArray("zhidulist").length()<=0) {
				findViewById(R.id.ll_ping).setVisibility(View.GONE);
			}else {
				findViewById(R.id.ll_ping).setVisibility(View.VISIBLE);
			}
		}
	}
	
}
