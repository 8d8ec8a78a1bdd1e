/*
 * Binds a JSONArray of friend entries to list rows, and setArray swaps in new data and redraws the
 * list. Each row loads the entry's "iconimg" URL through Universal Image Loader with
 * MyApplication.headPic options and shows its "username" as text. Rows are recycled, and their
 * child views are reached through a SelectFriendViewHolder kept in the row's tag.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectFriendAdapter extends BaseAdapter {

	private JSONArray array;
	private Context context;

	public SelectFriendAdapter(JSONArray array, Context context) {
		this.array = array;
		this.context = context;

	}

	@Override
	public int getCount() {
		// A null array gives an empty list, so getItem and getView are not asked for any position.
		return array == null ? 0 : array.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null for a missing or non-object entry rather than throwing.
		return array.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectFriendViewHolder holder = null;
		// New rows are inflated unattached, because the list adds them itself. Recycled rows reuse
		// the holder stored in their tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_selectfriend_u_item, parent, false);
			holder = new SelectFriendViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (SelectFriendViewHolder) convertView.getTag();
		}
		JSONObject jsonObject = array.optJSONObject(position);
		// optString keeps missing keys from throwing while binding.
		ImageLoader.getInstance().displayImage(jsonObject.optString("iconimg"), holder.image, MyApplication.headPic);
		holder.text.setText(jsonObject.optString("username"));
		return convertView;
	}

	public void setArray(JSONArray array) {
		this.array = array;
		notifyDataSetChanged();
	}

}
