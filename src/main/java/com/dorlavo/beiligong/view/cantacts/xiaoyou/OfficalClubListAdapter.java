/*
 * Binds a JSONArray of organizations to rows with an icon, a name, a member count and an optional
 * master line, reading each row straight from the array by position. Views are inflated only for
 * new rows, and a Holder is kept in the tag, though the child lookups repeat on every bind. Icons
 * load through ImageHelper with club_icon_bg as the placeholder.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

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

public class OfficalClubListAdapter extends BaseAdapter {
	class Holder {
		CircleImageView iv_club_icon;
		TextView tv_club_name, tv_club_user_count, tv_club_master;
	}

	private LayoutInflater inflater;
	private JSONArray datas;

	private ImageHelper pool;

	public OfficalClubListAdapter(JSONArray datas, Context context) {
		super();
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		pool = new ImageHelper(context);
		pool.setLoadingImage(R.drawable.club_icon_bg);
	}

	@Override
	public int getCount() {
		// The array must be non-null; the same reference passed in is kept, so later changes to it
		// show after notifyDataSetChanged.
		return datas.length();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.optJSONObject(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position also serves as the item id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JSONObject item = datas.optJSONObject(position);
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.cantacts_xiaoyou_item_post_list, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.iv_club_icon = (CircleImageView) convertView.findViewById(R.id.iv_club_icon);
		holder.tv_club_master = (TextView) convertView.findViewById(R.id.tv_user_master);
		holder.tv_club_name = (TextView) convertView.findViewById(R.id.tv_club_name);
		holder.tv_club_user_count = (TextView) convertView.findViewById(R.id.tv_user_count);
		// For example, membercount 12 shows "12人", while a missing field gives an empty string and
		// shows just "人".
		holder.tv_club_user_count.setText(item.optString("membercount") + "人");
		pool.display(item.optString("organizationiconurl"), holder.iv_club_icon, position);
		// A blank or missing master hides the line; otherwise the line shows with a fixed caption
		// and is made visible again, since a recycled row may have hidden it.
		if (item.optString("master").trim().length() == 0) {
			holder.tv_club_master.setVisibility(View.GONE);
		} else {
			holder.tv_club_master.setText("会长：" + item.optString("master"));
			holder.tv_club_master.setVisibility(View.VISIBLE);
		}

		holder.tv_club_name.setText(item.optString("organizationname"));
		return convertView;
	}

}
