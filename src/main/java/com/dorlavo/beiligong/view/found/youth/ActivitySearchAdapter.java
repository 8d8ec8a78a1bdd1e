/*
 * Binds a JSONArray of job positions to list rows, showing name, company, city, education, update
 * time and salary in recycled views cached by Holder. Each row's send-card button opens one shared
 * SendCardPopupWindow with that row's positionid.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.FomatTime;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.found.viewhanlder.SendCardPopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySearchAdapter extends BaseAdapter {
	private JSONArray getData;
	private Activity context;
	private LayoutInflater inflater;
	SendCardPopupWindow pop;

	public ActivitySearchAdapter(JSONArray getData, Activity context) {

		super();
		this.getData = getData;
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// One popup per adapter is shared by all rows, so every row opens the same fields, and
		// sendPop replaces the position id.
		pop = new SendCardPopupWindow(context);

		LogUtils.i("找工作itemJson>>>>>>>>>>" + getData);
	}

	@Override
	public int getCount() {
		return this.getData.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null for an out-of-range index or a non-object element; getView
		// checks for this.
		return this.getData.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated and looked up only for new rows; recycled rows reuse the Holder
		// stored in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.searchjob_item_layout, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_compp = (TextView) convertView.findViewById(R.id.tv_compp);
			holder.tv_xueli = (TextView) convertView.findViewById(R.id.tv_xueli);
			holder.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_fasongmingpian = (TextView) convertView.findViewById(R.id.tv_fasongmingpian);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final JSONObject object = this.getData.optJSONObject(position);
		if (object != null) {
			holder.tv_name.setText(object.optString("positionname"));
			holder.tv_compp.setText(object.optString("companyname"));
			// optString returns "" for a missing key, so both a missing and an empty city show 未知.
			if (object.optString("city").length() > 0) {
				holder.tv_dizhi.setText(object.optString("city"));
				holder.tv_xueli.setText(object.optString("xueli"));
			} else {
				holder.tv_dizhi.setText("未知");
				holder.tv_xueli.setText(object.optString("xueli"));
			}

			holder.tv_time.setText(FomatTime.praseTime(object
					.optString("updatetime")));
			holder.tv_money.setText(object.optString("salary"));

			// The listener is replaced on every bind, and object is final, so a click sends the id
			// of the row currently bound to this view.
			holder.tv_fasongmingpian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.sendPop(object.optString("positionid"));
				}
			});
		}

		return convertView;
	}
}
