/*
 * List adapter over a JSONArray, one row per array element, with rows inflated from
 * item_chat_first_left and a Holder stored in each row's tag.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 给青春列表Adapter
 */
public class ToYouthAdapter extends BaseAdapter {

	private JSONArray datas;
	private Context context;
	private LayoutInflater inflate;

	public ToYouthAdapter(Context context, JSONArray datas) {
		super();
		this.datas = datas;
		this.context = context;
		inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// The row count is the array length.
		return datas.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null for an index outside the array or for an element that is not
		// an object.
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject JO = datas.optJSONObject(position);
		Holder holder;
		// A row is inflated only when no recycled view is passed in; a recycled row reuses the
		// Holder kept in its tag.
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.item_chat_first_left, null);
			holder = new Holder();

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		

		return null;
	}

	class Holder {
	}

}
