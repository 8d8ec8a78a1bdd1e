/*
 * Shows a JSON array of ranking entries as list rows, each with a round user icon, a name and a
 * donation text. Rows are recycled through a holder stored as the view's tag. The array is read by
 * reference, so a caller that changes it must then call notifyDataSetChanged.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;

public class RankAdapter extends BaseAdapter {
	private static final String TAG = "RankAdapter";
	/**
	 * Held by reference, not copied; its length and entries are read again on every call.
	 */
	private JSONArray datas;
	private LayoutInflater inflater;
	private ImageHelper pool;

	public RankAdapter(JSONArray jsonArray, Context context) {
		this.datas = jsonArray;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pool = new ImageHelper(context);
		pool.setLoadingImage(2130838566);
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
		JSONObject item = this.datas.optJSONObject(position);

		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					com.dorlavo.beiligong.R.layout.item_rank_list, null);
			holder = new Holder();
			// Storing the holder as the view tag lets a recycled convertView reuse it instead of
			// creating a new holder.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.iv_user_icon = (CircleImageView) convertView
				.findViewById(R.id.iv_user_icon);
		holder.tv_money = (TextView) convertView
				.findViewById(R.id.tv_rank_money);
		holder.tv_user_name = (TextView) convertView
				.findViewById(R.id.tv_user_name);

		// Resetting to a fixed image first keeps a recycled row from showing the icon of the row
		// it held before.
		holder.iv_user_icon
				.setImageResource(2130837865);
		this.pool.display(item.optString("iconimg"),
				holder.iv_user_icon, position);
		// optString yields an empty string for a missing key, so absent fields show as blank text.
		holder.tv_money.setText(item.optString("donationinfo"));
		holder.tv_user_name
				.setText(item.optString("username"));
		return convertView;
	}

	class Holder {
		public CircleImageView iv_user_icon;
		public TextView tv_user_name;
		public TextView tv_money;
	}

}
