/*
 * Builds the donation ranking screen: it inflates the layout, binds the ranking list to an adapter
 * and starts a data request as soon as it is constructed. The adapter and a JsonArrayHelper are
 * both given the same JSONArray, and a successful response adds its "list" entries through the
 * helper before the list is refreshed. Tapping the donation info area opens DonationActivity, and
 * the error and cancel callbacks do nothing.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.view.widget.MyListView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;

public class RankView implements OnClickListener, IBusinessHandle {
	private static final String TAG = "RankViwe";
	private Context context;
	private LayoutInflater inflater;
	private View retView;
	private RankAdapter rankAdapter;
	private JSONArray rankDatas;
	private JsonArrayHelper rankDatasHelp;

	public RankView(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.retView = inflater.inflate(R.layout.activity_donation_rank, null);
		retView.findViewById(R.id.ll_donation_info).setOnClickListener(this);
		// A single array object is handed to both the helper and the adapter, and the adapter
		// draws whatever this object holds.
		this.rankDatas = new JSONArray();
		this.rankDatasHelp = new JsonArrayHelper(rankDatas);
		this.rankAdapter = new RankAdapter(rankDatas, context);
		MyListView listView = (MyListView) retView
				.findViewById(R.id.lv_rank_list);
		listView.setAdapter(rankAdapter);
		// The request is made last, after the adapter is attached, because onSucceed calls
		// notifyDataSetChanged on it.
		request();
		
	}

	private void request() {
		EBusinessType.DonationRank.createModel(this).requestData();
	}

	@Override
	public Context getContext() {
		return this.context;
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCachedData,
			JSONObject jsonObject, Object attr) {
		if (jsonObject != null) {
			JSONArray list = jsonObject.optJSONArray("list");
			rankDatasHelp.addAllFrom(list);
			// Makes the list call getCount and getView again so the added entries appear.
			rankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String message,
			String nextUri, Object attr) {

	}

	@Override
	public void onCancel(EBusinessType businessType, Object attr) {

	}

	public View getView() {
		return retView;
	}

	@Override
	public void onClick(View v) {
		PageNavigator.toPageKeepSelf(DonationActivity.class.getName());
	}

}
