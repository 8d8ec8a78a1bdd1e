/*
 * Adapts a JSONArray of advertisement records to list rows showing icon, title, publisher and
 * publish time. Rows are recycled through a Holder stored as the view tag. Icons are loaded
 * through an ImageHelper configured with default_1 as its loading image.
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

/**
 * Advertising list adapter
 */
public class AdsAdapter extends BaseAdapter {

	private Context context;
	private JSONArray datas;
	private ImageHelper pool;

	public AdsAdapter(Context context, JSONArray datas) {
		this.context = context;
		this.datas = datas;
		pool = new ImageHelper(context);
		pool.setLoadingImage(R.drawable.default_1);
	}
	@Override
	public int getCount() { 
		return datas.length();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.opt(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row reads adicon, adtitle, publishpeople and publishtime from the record at this
		// position. The icon value is trimmed before it goes to ImageHelper.display together with
		// the position.
		JSONObject data_item = datas.optJSONObject(position);
		Holder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A view is inflated and given a Holder only when no recycled view is supplied. A recycled
		// view gets its Holder back from the tag, so every field below must be set again on each
		// call.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.list_item_ads, null);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_ad_icon);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_ad_title);
			holder.tv_publisher = (TextView) convertView
					.findViewById(R.id.tv_ad_publisher);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_ad_time);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// 列表中的图片
		pool.display(data_item.optString("adicon").trim(), holder.iv_icon,
				position);
		holder.tv_title.setText(data_item.optString("adtitle"));
		// Publisher and time get fixed prefixes; a missing key yields an empty string after the
		// prefix.
		holder.tv_publisher.setText("发布人：" + data_item.optString("publishpeople"));
		holder.tv_time.setText("发布时间：" + data_item.optString("publishtime"));

		return convertView;
	}

	class Holder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_publisher;
		TextView tv_time;
	}

}
