/*
 * Adapter that binds the "zhidulist" array of a response object to list rows, one row per entry,
 * showing that entry's "zhiduname" and "jifen" strings. PointsLawActivity builds a new one from
 * each successful response and reads entries back through getItem.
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

public class PointLawAdapter extends BaseAdapter{
	private JSONArray datas;
	private Context context;
	private static final String TAG = "PointLawAdapter";
	private JSONObject obj;
	private LayoutInflater inflater;
	private Holder holder;
	public PointLawAdapter(JSONObject obj, Context context) {
		this.obj = obj;
		this.context = context;
		this.inflater = LayoutInflater.from(context);	
		// optJSONArray returns null when the key is absent or holds no array, and getCount reads
		// its length from this field.
		this.datas = obj.optJSONArray("zhidulist");
	}
	@Override
	public int getCount() {
		return this.datas.length();
	}
	@Override
	public JSONObject getItem(int position) {
		return this.datas.optJSONObject(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view already carries its Holder as a tag, so only a newly inflated row
		// creates one.
		if (view == null) {	
			view = inflater.inflate(R.layout.item_my_points_law, null);
			holder = new Holder();
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		// optString returns "" for a missing key, so an absent field shows as empty text.
		String law_name = this.datas.optJSONObject(position).optString("zhiduname");
		String law_point = this.datas.optJSONObject(position).optString("jifen");
		// The views are looked up on every bind, recycled rows included.
		holder.tv_law_name = (TextView) view.findViewById(R.id.tv_law_name);
		holder.tv_law_point = (TextView) view.findViewById(R.id.tv_law_point);
		holder.tv_law_name.setText(law_name);
		holder.tv_law_point.setText(law_point);
		return view;
	}

	class Holder {
		TextView tv_law_name;
		TextView tv_law_point;
	}

}
