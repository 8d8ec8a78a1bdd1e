package com.dorlavo.beiligong.view.me;

import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

/**
 * One-column chooser list (provinces/cities, work types, education ...).
 * setType(0) marks a first level whose rows lead to a sub-list (shown with an arrow), setType(1) the last level.
 */
public class AreaAdapter extends BaseAdapter {

	private final List<String> datas;
	private final LayoutInflater inflater;
	private int type = -1;

	public AreaAdapter(List<String> datas, LayoutInflater inflater) {
		this.datas = datas;
		this.inflater = inflater;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		tv.setText(datas.get(position));
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, type == 0 ? R.drawable.more : 0, 0);
		return tv;
	}
}
