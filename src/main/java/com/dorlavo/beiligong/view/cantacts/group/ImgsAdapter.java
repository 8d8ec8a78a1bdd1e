/*
 * Binds a JSONArray of objects to rows that show each one's "description" text and its "photoimg"
 * thumbnail. setArrayDate swaps the array and refreshes the list, and a null array shows as zero
 * rows.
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

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class ImgsAdapter extends BaseAdapter {
	private Context context;
	private JSONArray array;
	private ImageHelper pool;
	private DisplayImageOptions options;

	public ImgsAdapter(Context context, JSONArray array) {
		super();
		this.context = context;
		this.array = array;
		pool = new ImageHelper(context);
		pool.setLoadingImage(R.drawable.no_pic_default);
	}

	@Override
	public int getCount() {

		return array == null ? 0 : array.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return array.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView = null;
		// Views are looked up once per inflated row and kept in its tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_taolun_detail, null);
			holderView.imageView = (ImageView) convertView
					.findViewById(R.id.iv_taolun_list);
			holderView.textView = (TextView) convertView
					.findViewById(R.id.tv_taolun_list);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		holderView.textView.setText(getItem(position).optString(
				"description"));
		ImageLoader.getInstance().displayImage(getItem(position).optString("photoimg"), holderView.imageView, MyApplication.littleImageOption);
		return convertView;
	}

	public void setArrayDate(JSONArray array) {
		this.array = array;
		notifyDataSetChanged();
	}

	static class HolderView {
		ImageView imageView;
		TextView textView;
	}

}
