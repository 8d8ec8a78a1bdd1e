/*
 * Builds a notice list view for an organization that a caller embeds through getView; it is not an
 * Activity. The constructor inflates the layout, attaches an adapter over the datas array and at
 * once requests the organization's broadcasts. It acts as its own business handler, so onSucceed
 * feeds the returned list into datas through datasHelp and refreshes the adapter. Tapping a row
 * copies its fields into the NoticeDetailActivity parameters and opens that page.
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

public class NoticeView implements AdapterView.OnItemClickListener, IBusinessHandle {
	private Context context;
	private View retView;
	private ListView lv_notice;
	private SchoolFriendsNoticeAdapter adapter;
	/**
	 * The adapter, datasHelp and onItemClick all use this one array instance, so the field must
	 * not be pointed at a new array.
	 */
	private JSONArray datas = new JSONArray();
	private JsonArrayHelper datasHelp = new JsonArrayHelper(datas);

	public NoticeView(Context context, String organizationid) {
		super();
		this.context = context;
		retView = LayoutInflater.from(context).inflate(R.layout.cantacts_xiaoyou_exercise_team_notice, null);
		lv_notice = (ListView) retView.findViewById(R.id.xyTTAK_listView);
		adapter = new SchoolFriendsNoticeAdapter(LayoutInflater.from(context), datas);
		lv_notice.setAdapter(adapter);
		request(organizationid);
		lv_notice.setOnItemClickListener(this);
	}

	private void request(String organizationid) {
		EBusinessType.GetOfficialOrganizationBroadcast.createModel(this).putReqParam("organizationid", organizationid).batching().requestData();
	}

	@Override
	public Context getContext() {
		return this.context;
	}

	public View getView() {
		return retView;
	}

	@Override
	public void onCancel(EBusinessType businessType, Object extData) {

	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode, String errorMessage, Object extData) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PageParams params = PageRouter.paramsFor(PageDataKey.NoticeDetailActivity);
		JSONObject item = datas.optJSONObject(position);
		params.put("title", item.optString("title"));
		// Maps the response's pulisher and date fields to the author and time keys the detail page
		// reads.
		params.put("author", item.optString("pulisher"));
		params.put("time", item.optString("date"));
		params.put("content", item.optString("content"));
		PageNavigator.toPageKeepSelf(PageDataKey.NoticeDetailActivity);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isUseCache, JSONObject jsonObject, Object extData) {
		// Results go through datasHelp into the shared datas array, and notifyDataSetChanged makes
		// the list reread it.
		datasHelp.addAllFrom(jsonObject.optJSONArray("list"));
		adapter.notifyDataSetChanged();
	}

}
