/*
 * Binds activity entries from a JSONArray to rows showing cover image, title, address, time range,
 * type, state and publish time. In search mode each element wraps its entry under "AtInfoList";
 * otherwise the element is the entry itself. TimeUtil formats the time range, state and publish
 * time from the entry's time strings. Any exception while binding a row is caught and ignored.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MeActivityAdapter extends BaseAdapter {
	private Context context;
	private JSONArray jsonArray = new JSONArray();
	private LayoutInflater inflater;
	private ViewHolder holder;
	private View view;
	private JSONObject jsonObject = new JSONObject();
	private JSONObject tempObject = new JSONObject();
	/**
	 * When true, a row's fields are read from the element's "AtInfoList" object.
	 */
	private boolean isSearch;

	public MeActivityAdapter(Context context, JSONArray array, boolean isSearch) {
		super();
		this.context = context;
		this.jsonArray = array;
		this.isSearch = isSearch;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return jsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		view = convertView;
		holder = new ViewHolder();
		// Only a freshly inflated view gets its child views looked up; a recycled one reuses the
		// holder in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.me_activity_item, null);

			holder.iv_atyicon = (ImageView) view.findViewById(R.id.iv_atyicon);
			holder.tv_atytitle = (TextView) view.findViewById(R.id.tv_atytitle);
			holder.tv_position = (TextView) view.findViewById(R.id.tv_position);
			holder.tv_startendtime = (TextView) view.findViewById(R.id.tv_startendtime);
			holder.tv_atytype = (TextView) view.findViewById(R.id.tv_atytype);
			holder.tv_atystate = (TextView) view.findViewById(R.id.tv_atystate);
			holder.tv_publictime = (TextView) view.findViewById(R.id.tv_publictime);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// If an entry is missing or not an object the catch stops binding, so fields set before
		// the failure are updated and later ones keep what the view showed before.
		try {
			if (isSearch) {
				tempObject = jsonArray.getJSONObject(position);
				jsonObject = tempObject.getJSONObject("AtInfoList");
			} else {
				jsonObject = jsonArray.getJSONObject(position);
			}

			ImageLoader.getInstance().displayImage(jsonObject.optString("Cover"), holder.iv_atyicon,
					MyApplication.hotactivity);
			holder.tv_atytitle.setText(jsonObject.optString("Title"));
			holder.tv_position.setText(jsonObject.optString("Address"));
			// Start and end times go together to TimeUtil for the range text and, below, for the
			// state text.
			holder.tv_startendtime.setText(TimeUtil.subTime(jsonObject.optString("StartTime"),
					jsonObject.optString("EndTime")));
			holder.tv_atytype.setText(jsonObject.optString("ActivityType"));
			holder.tv_atystate.setText(TimeUtil.atvState(jsonObject.optString("StartTime"),
					jsonObject.optString("EndTime")));
			holder.tv_publictime.setText(TimeUtil.publishTime(jsonObject.optString("CreateTime")));
		} catch (Exception e) {
		}

		return view;
	}

	static class ViewHolder {
		public ImageView iv_atyicon;
		public TextView tv_atytitle;
		public TextView tv_position;
		public TextView tv_startendtime;
		public TextView tv_atytype;
		public TextView tv_atystate;
		public TextView tv_publictime;
	}
}
