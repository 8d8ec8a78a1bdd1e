/*
 * Binds a JSONArray of activity records to list rows. getView reuses a recycled row or inflates
 * one, keeps a Holder in its tag and fills the signed-up marker, place, status, time and title; a
 * null array yields no rows. The time text depends on dateS, the searched day given to setDateS:
 * an activity starting and ending on one day, or any row when no day is set, shows its hours,
 * while a multi-day activity shows its start time on its first day, its end time on its last and
 * an all-day label between.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;

public class HuodongSearchResultAdapter extends BaseAdapter {

	private static final String TAG = "HuodongSearchResultAdapter";
	private JSONArray datas;

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Stored with slashes so it splits like the records' dates; null until setDateS is called.
	 */
	private String dateS;

	public String getDateS() {
		return dateS;
	}

	public void setDateS(String dateS) {
		// A "-" separated date becomes "/" separated; null input throws.
		this.dateS = dateS.replaceAll("-", "/");
	}

	public HuodongSearchResultAdapter(Context context, JSONArray datas) {
		this.context = context;
		this.datas = datas;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return datas != null ? datas.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.optJSONObject(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder hold;
		if (convertView == null) {
			hold = new Holder(this);
			convertView = inflater.inflate(R.layout.huodong_search_result_item,
					null);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		// Views are looked up on every bind, recycled rows included, so the holder always points
		// into the current row.
		hold.tv_huodong_search_result_me = (TextView) convertView
				.findViewById(R.id.tv_huodong_search_result_me);
		hold.tv_huodong_search_result_place = (TextView) convertView
				.findViewById(R.id.tv_huodong_search_result_place);
		hold.tv_huodong_search_result_state = (TextView) convertView
				.findViewById(R.id.tv_huodong_search_result_state);
		hold.tv_huodong_search_result_time = (TextView) convertView
				.findViewById(R.id.tv_huodong_search_result_time);
		hold.tv_huodong_search_result_title = (TextView) convertView
				.findViewById(R.id.tv_huodong_search_result_title);
		if (datas != null) {
			Log.i("张三", "是否报名："
					+ datas.optJSONObject(position).optInt("isbaoming"));
			// Values other than 0 or 1 leave the marker as the recycled row had it; the same holds
			// for unknown statuses below.
			switch (datas.optJSONObject(position).optInt("isbaoming")) {
			case 0:
				hold.tv_huodong_search_result_me.setVisibility(View.GONE);
				break;
			case 1:
				hold.tv_huodong_search_result_me.setVisibility(View.VISIBLE);
				break;
			}
			hold.tv_huodong_search_result_place.setText(datas.optJSONObject(
					position).optString("address"));
			switch (datas.optJSONObject(position).optInt("zhuangtai")) {
			case 0:
				hold.tv_huodong_search_result_state.setText("报名中");
				break;
			case 1:
				hold.tv_huodong_search_result_state.setText("进行中");
				break;
			case 2:
				hold.tv_huodong_search_result_state.setText("已结束");
				break;
			}
			String starTimes = datas.optJSONObject(position).optString(

					"starttime");
			String endTimes = datas.optJSONObject(position).optString(

					"endtime");
			String[] starTime = starTimes.split(" ");
			String[] endTime = endTimes.split(" ");
			// Times need a space before the clock part, else the index 1 lookup throws.
			String[] starnTar = starTime[1].split(":");
			String[] endnTar = endTime[1].split(":");
			if (!starTime[0].equals(endTime[0]) && getDateS() != null) {
				String[] starSubTarr = starTime[0].split("/");
				String[] endSubTarr = endTime[0].split("/");
				Log.i("----------zhangsan--------", "" + getDateS());
				String[] dates = getDateS().split("/");

				// Parts are compared as numbers, so "05" matches "5". Example: when the searched
				// day equals the start day, a starttime ending "09:30:00" shows "09:30".
				if (Integer.parseInt(starSubTarr[0]) == Integer
						.parseInt(dates[0])
						&& Integer.parseInt(starSubTarr[1]) == Integer
								.parseInt(dates[1])
						&& Integer.parseInt(starSubTarr[2]) == Integer
								.parseInt(dates[2])) {
					// 开始日期与搜索日期一致情况

					hold.tv_huodong_search_result_time.setText(starnTar[0]
							+ ":" + starnTar[1]);
				} else if (Integer.parseInt(endSubTarr[0]) == Integer
						.parseInt(dates[0])
						&& Integer.parseInt(endSubTarr[1]) == Integer
								.parseInt(dates[1])
						&& Integer.parseInt(endSubTarr[2]) == Integer
								.parseInt(dates[2])) {
					// 与结束日期一致情况

					hold.tv_huodong_search_result_time.setText(endnTar[0] + ":"
							+ endnTar[1] + " 结束");
				} else {
					hold.tv_huodong_search_result_time.setText("全天");
				}

			} else {
				// Example: a one-day activity from "09:00:00" to "17:30:00" shows "09:00--17:30".
				hold.tv_huodong_search_result_time.setText(starnTar[0] + ":"
						+ starnTar[1] + "--" + endnTar[0] + ":" + endnTar[1]);
			}
			hold.tv_huodong_search_result_title.setText(datas.optJSONObject(
					position).optString("huodongname"));
		}

		return convertView;
	}
}
