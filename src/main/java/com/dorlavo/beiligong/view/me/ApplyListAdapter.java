/*
 * Binds each JSON job in the given array to a job row. The type passed at construction decides,
 * once, whether rows offer the send-card action, which opens a shared popup for that row's
 * positionid.
 */
package com.dorlavo.beiligong.view.me;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.FomatTime;
import com.dorlavo.beiligong.view.found.viewhanlder.SendCardPopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My jobs list (MyPosition / PostionSearchList positionlist). type "0" applied, "1" favourites, "2" published by me;
 * only favourites offer "send my card" (the others are already applied to or my own).
 */
public class ApplyListAdapter extends BaseAdapter {

	private final JSONArray datas;
	private final LayoutInflater inflater;
	private final SendCardPopupWindow pop;

	public ApplyListAdapter(Context context, JSONArray datas, String type) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		// The popup exists only for type "1" with an Activity context; otherwise pop stays null
		// and the button is hidden.
		this.pop = "1".equals(type) && context instanceof Activity ? new SendCardPopupWindow((Activity) context) : null;
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.znf_activity_znf_job_item, parent, false);
		final JSONObject item = datas.optJSONObject(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(item.optString("positionname"));
		((TextView) view.findViewById(R.id.tv_compp)).setText(item.optString("companyname"));
		((TextView) view.findViewById(R.id.tv_xueli)).setText(item.optString("xueli"));
		// An empty city is shown as 未知 (unknown) instead of a blank.
		String city = item.optString("city");
		((TextView) view.findViewById(R.id.tv_dizhi)).setText(city.length() > 0 ? city : "未知");
		((TextView) view.findViewById(R.id.tv_time)).setText(FomatTime.praseTime(item.optString("updatetime")));
		((TextView) view.findViewById(R.id.tv_money)).setText(item.optString("salary"));
		View sendCard = view.findViewById(R.id.tv_fasongmingpian);
		// Visibility and listener are both set on every bind, because recycled rows keep whatever
		// their previous item set.
		sendCard.setVisibility(pop == null ? View.GONE : View.VISIBLE);
		sendCard.setOnClickListener(pop == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because item is final, each button sends the positionid of the row it was bound
				// with.
				pop.sendPop(item.optString("positionid"));
			}
		});
		return view;
	}
}
