/*
 * Adapts a JSONArray of groups for a list, showing each "photogroupname" with a checkbox icon.
 * Selection is kept in selects, a Boolean list parallel to the array positions. setIsSelect and
 * setAllUnSelect change the flags and then refresh the list.
 */
package com.dorlavo.beiligong.view.found;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectGroupVisibleAdapter extends BaseAdapter {

	private List<Boolean> selects = new ArrayList<Boolean>();

	private JSONArray datas;
	private LayoutInflater inflater;
	/**
	 * Index 0 is the unselected icon and index 1 is the selected icon, chosen by isSlelect.
	 */
	private int[] selectIcons = new int[] { R.drawable.cb_unselect, R.drawable.cb_select, };

	public SelectGroupVisibleAdapter(JSONArray data, LayoutInflater inflater) {
		this.datas = data;
		this.inflater = inflater;
		for (int i = 0; i < data.length(); i++) {
			selects.add(false);
		}
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.select_group_visable_item,
					null);
		}
		ImageView isSelectIcon = (ImageView) convertView
				.findViewById(R.id.id_choice_tag);
		TextView name = (TextView) convertView
				.findViewById(R.id.title_group_name);
		if (isSlelect(position)) {
			isSelectIcon.setImageResource(selectIcons[1]);
		} else {
			isSelectIcon.setImageResource(selectIcons[0]);
		}
		name.setText(obj.optString("photogroupname"));
		return convertView;
	}

	/**
	 * Returns true if at least one flag is set; an empty list gives false.
	 */
	public boolean isSelect() {
		for (int i = 0; i < selects.size(); i++) {
			if (selects.get(i)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSlelect(int position) {
		return selects.get(position);
	}

	@Override
	public void notifyDataSetChanged() {
		// Flags are rebuilt only when the data has grown. With 3 flags and 4 items, all 4 become
		// false and earlier choices are lost; if the data shrinks, the old flags are kept.
		if (selects.size() < datas.length()) {
			selects.clear();
			for (int i = 0; i < datas.length(); i++) {
				selects.add(false);
			}
		}
		super.notifyDataSetChanged();
	}

	public void setAllUnSelect() {
		selects.clear();
		for (int i = 0; i < datas.length(); i++) {
			selects.add(false);
		}
		notifyDataSetChanged();
	}

	public void setIsSelect(int position, boolean isSelect) {
		// position must be below selects.size(), or set throws IndexOutOfBoundsException.
		selects.set(position, isSelect);
		notifyDataSetChanged();
	}

}
