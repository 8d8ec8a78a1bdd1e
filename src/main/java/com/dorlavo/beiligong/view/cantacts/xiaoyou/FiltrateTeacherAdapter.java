/*
 * Adapter for the teacher search results. setData stores the JSONArray, and getCount reports its
 * length, or 0 before any data. getView inflates a row layout once per recycled view and keeps its
 * child views in a Holder stored as the view's tag.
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

public class FiltrateTeacherAdapter extends BaseAdapter {

	class Holder {
		ImageView iv_image;
		TextView tv_name, tv_introduce;
	}

	private JSONArray dataArray;

	private Context context;

	public FiltrateTeacherAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// The null check lets the list be attached before setData runs.
		return dataArray == null ? 0 : dataArray.length();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflation and lookups happen only for new rows; recycled rows reuse the Holder stored in
		// their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cantacts_xiaoyou_item_banji_attend, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.tv_branch_name);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		return convertView;
	}

	public void setData(JSONArray dataArray) {
		this.dataArray = dataArray;
	}

}
