/*
 * Binds a JSON array of clubs to item_common_club rows showing each club's icon, name and member
 * count. The type passed to the constructor picks the placeholder image: 1 chooses the first and
 * any other value the second.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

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

public class ViewCommonClubAdapter extends BaseAdapter {
	private JSONArray datas;
	private LayoutInflater inflater;
	private ImageHelper pool;

	public ViewCommonClubAdapter(JSONArray datas, Context context, int type) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		pool = new ImageHelper(context);
		pool.setLoadingImage(type == 1 ? R.drawable.img_club_default_1
				: R.drawable.img_club_default_2);
	}

	@Override
	public int getCount() {

		// The array must be non-null, and each entry must be a JSON object, since getView
		// dereferences it.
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
		JSONObject obj = datas.optJSONObject(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_common_club, null);
		}
		// Views are looked up on every bind because no holder is kept.
		ImageView iv_img = (ImageView) convertView
				.findViewById(R.id.iv_club_img);
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_club_name);
		TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		String url = obj.optString("organizationiconurl");
		pool.display(url, iv_img);
		tv_name.setText(obj.optString("organizationname"));
		// A missing member count reads as 0 through optInt, giving "0人".
		tv_count.setText(obj.optInt("membercount") + "人");
		return convertView;
	}

}
