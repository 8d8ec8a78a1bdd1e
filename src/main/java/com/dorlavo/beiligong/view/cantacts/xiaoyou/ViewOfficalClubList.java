/*
 * Builds the official club list and requests its data as soon as it is constructed. onSucceed
 * appends the response's organizationlist to datas through a helper that wraps the same array the
 * adapter was given, then refreshes the list; errors and cancellation change nothing. Tapping a
 * row opens the club detail page with that club's organization id and belong value.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class ViewOfficalClubList implements IBusinessHandle, AdapterView.OnItemClickListener {
	private Context context;
	private View retView;
	private ListView lv_offical_club_list;
	private OfficalClubListAdapter adapter;

	/**
	 * Shared by datasHelp and the adapter; it is never reassigned, so both keep referring to this
	 * one instance.
	 */
	private JSONArray datas = new JSONArray();
	private JsonArrayHelper datasHelp = new JsonArrayHelper(datas);

	public ViewOfficalClubList(Context context) {
		this.context = context;
		retView = LayoutInflater.from(context).inflate(R.layout.view_offical_club_list, null);
		lv_offical_club_list = (ListView) retView.findViewById(R.id.lv_offical_club_list);
		adapter = new OfficalClubListAdapter(datas, context);
		lv_offical_club_list.setAdapter(adapter);
		lv_offical_club_list.setOnItemClickListener(this);
		request();
	}

	@Override
	public Context getContext() {

		return context;
	}

	private void request() {
		EBusinessType.GetOfficialOrganizationList.createModel(this).batching().requestData();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isFinish, JSONObject result, Object p2) {
		if (result != null) {
			// Results are appended, so entries from earlier successful responses stay in the list.
			datasHelp.addAllFrom(result.optJSONArray("organizationlist"));
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode, String errorMsg, Object customParams) {

	}

	public View getView() {
		return retView;
	}

	public JSONArray getDatas() {
		return this.datas;
	}

	@Override
	public void onCancel(EBusinessType businessType, Object customParams) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		PageParams params = PageRouter.paramsFor(PageDataKey.schoolFriendsClubDetailActivity);
		// The position indexes datas directly, so rows must line up one-to-one with array entries.
		params.put("id", datas.optJSONObject(position).optString("organizationid"));
		params.put("belong", datas.optJSONObject(position).optInt("belong"));
		PageNavigator.toPageKeepSelf(PageDataKey.schoolFriendsClubDetailActivity);
	}

}
