/*
 * Adapter that shows each object in a JSON array as a row with its name, time and points. The
 * array is held by reference, so the row count follows its current length.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JifenHistoryAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
    private static final String TAG = "JifenAdapter";
	private Context context;
	private LayoutInflater inflater;
	private JSONArray datas;
	/**
	 * Reassigned on every getView call, so it only refers to the row being built in that call.
	 */
	private Holder holder;

	public JifenHistoryAdapter(JSONArray datas,Context context) {
		this.datas = datas;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse their stored holder, but the three text views are still looked up
		// again below on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_jifen_history, null);
			holder = new Holder();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// optString gives an empty string for a missing key, so a row without a field shows it
		// blank.
		String menu = datas.optJSONObject(position).optString("qingdanname");
		holder.tv_menu_name = (TextView) convertView.findViewById(R.id.item_menu_name);
		holder.tv_menu_name.setText(menu);
		
		String finish_time = datas.optJSONObject(position).optString("time");
		holder.tv_finish_time = (TextView) convertView.findViewById(R.id.item_finish_time);
		holder.tv_finish_time.setText(finish_time);
		String points = datas.optJSONObject(position).optString("jifen");
		holder.tv_points = (TextView) convertView.findViewById(R.id.item_points);
		holder.tv_points.setText(points);
		return convertView;
	}
	class Holder{
		 TextView tv_menu_name;//菜单等内容
		 TextView tv_finish_time;//完成事件
		 TextView tv_points;//每个完成事件对应的积分数
	}

}
