/*
 * Shows one row per map in a list. Each row has a local image from the map's "img" path and an
 * editable caption from its "attr" entry. Rows are recycled through a view holder whose text
 * watcher writes caption edits back into the same map, so the list returned by getList carries the
 * captions as typed.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlavo.beiligong.R;

import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PicListAdapter extends BaseAdapter {

	/**
	 * Package-private so the text watcher can reach the maps directly; after setList, edits go
	 * into the new list.
	 */
	List<Map<String, String>> list;
	private Context context;

	public PicListAdapter(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicListAdapterViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_pic_item, null);
			holder = new PicListAdapterViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (PicListAdapterViewHolder) convertView.getTag();
		}
		Map<String, String> map = list.get(position);
		ImageLoader.getInstance().displayImage("file://" + map.get("img"), holder.imageView);
		// the row position lets the text watcher know which entry to update
		holder.editText.setTag(position);
		holder.editText.setText(list.get(position).get("attr"));
		return convertView;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<Map<String, String>> getList() {
		return list;
	}

}
