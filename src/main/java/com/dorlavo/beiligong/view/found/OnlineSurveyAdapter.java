/*
 * Adapts a JSONArray, held by reference, to survey rows that show onlinediaochatitle and
 * createtime. getCount reads the array's length on each call, so rows later added to that array
 * appear after notifyDataSetChanged.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineSurveyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private JSONArray datas;

	public OnlineSurveyAdapter(Context context, JSONArray datas) {
		this.context = context;
		this.datas = datas;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Returns the position, which OnlineSurveyActivity uses as the index into its array on
		// click.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject data = datas.optJSONObject(position);
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_canyu, null);
			holder = new Holder();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The two TextViews are looked up on every call, whether the row is new or recycled, and
		// are stored in the holder.
		holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
		holder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
		holder.title.setText(data.optString("onlinediaochatitle"));
		holder.time.setText(data.optString("createtime"));
		return convertView;
	}

	class Holder {
		public TextView title;
		public TextView time;
	}
}
