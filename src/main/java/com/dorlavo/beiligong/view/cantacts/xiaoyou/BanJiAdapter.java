/*
 * Binds JSON class records to list rows. Each row shows a circular icon loaded from classiconurl,
 * classname as title and period as subtitle. setData only replaces the array and does not notify
 * the list, so the caller must call notifyDataSetChanged for the change to show.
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
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List of classes (classlist items: classid, classname, classiconurl, period).
 */
public class BanJiAdapter extends BaseAdapter {
	private final Context context;
	private JSONArray dataArray;
	/**
	 * One loader serves all rows of this adapter. The placeholder image is set once in the
	 * constructor.
	 */
	private final ImageLoadFactory imageFactory = new ImageLoadFactory();

	public BanJiAdapter(Context context, JSONArray dataArray) {
		this.context = context;
		this.dataArray = dataArray;
		// This drawable is shown in the icon until the remote image arrives.
		imageFactory.setDefaultLoadImageing(R.drawable.default_normal);
	}

	public void setData(JSONArray dataArray) {
		this.dataArray = dataArray;
	}

	@Override
	public int getCount() {
		// A null array shows as an empty list.
		return dataArray == null ? 0 : dataArray.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null instead of throwing when the position holds no JSON object.
		return dataArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled. The icon and both texts below are set
			// again each time, so a reused row shows no old class.
			convertView = LayoutInflater.from(context).inflate(R.layout.cantacts_xiaoyou_item_banji_attend, null);
		}
		JSONObject item = getItem(position);
		imageFactory.loadImageCircle((ImageView) convertView.findViewById(R.id.tv_branch_name),
				item.optString("classiconurl"), position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.optString("classname"));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.optString("period"));
		// The same view object is handed back, whether it was recycled or newly inflated.
		return convertView;
	}
}
