/*
 * Shows each partner business from a JSON array in the ads row layout, loading its icon through an
 * ImageHelper that displays default_1 while the image loads.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;

/** Partner-business list (HezuoShanquanList shangquanlist): icon, name, discount and address; same row as the ads. */
public class BusinessAdapter extends BaseAdapter {

	private final JSONArray datas;
	private final LayoutInflater inflater;
	private final ImageHelper pool;

	public BusinessAdapter(Context context, JSONArray datas) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		pool = new ImageHelper(context);
		pool.setLoadingImage(R.drawable.default_1);
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw element, which may not be a JSONObject.
		return datas.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_ads, parent, false);
		JSONObject item = datas.optJSONObject(position);
		// The icon URL is trimmed before loading. The ad layout's slots take other data below: the
		// discount goes in the publisher slot and the address in the time slot.
		pool.display(item.optString("shangquanicon").trim(), (ImageView) view.findViewById(R.id.iv_ad_icon), position);
		((TextView) view.findViewById(R.id.tv_ad_title)).setText(item.optString("shangquanname"));
		((TextView) view.findViewById(R.id.tv_ad_publisher)).setText(item.optString("discount"));
		((TextView) view.findViewById(R.id.tv_ad_time)).setText(item.optString("address"));
		return view;
	}
}
