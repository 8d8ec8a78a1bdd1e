/*
 * Shows one checkbox row per name and keeps the checked rows in map, keyed by position with the
 * name as value. PhoneActivity reads the selection through getMap. The checked state lives in map
 * rather than in the recycled views, and getView applies it again on every call.
 */
package com.dorlavo.beiligong.view.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.HashMap;
import java.util.List;

public class PhoneAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "PhoneAdapter";
	private LayoutInflater inflater;
	private List<String> datas;
	private HashMap<Integer, String> map;

	public PhoneAdapter(List<String> datas, LayoutInflater inflater) {
		this.datas = datas;
		this.inflater = inflater;
		this.map = new HashMap<Integer, String>();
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

	/**
	 * Returns the live map itself, so the caller sees later check changes.
	 */
	public HashMap<Integer, String> getMap() {
		return map;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.phone_item, null);
		}
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_phone);
		// The listener is attached before setChecked below, so restoring the state also fires
		// onCheckedChanged.
		checkBox.setOnCheckedChangeListener(this);
		View v = convertView.findViewById(R.id.cb_phone);
		// The tag must hold the current position before setChecked runs. Otherwise a recycled
		// view's old tag would make onCheckedChanged change the old row's entry.
		v.setTag(position);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_phone_item_title);
		textView.setText(datas.get(position));
		if (map.containsKey(position)) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		int positon = (Integer) buttonView.getTag();
		// Only transitions change map: checking an absent position adds it and unchecking a
		// present one removes it. Repeated events, such as the restore in getView, change nothing.
		if (!map.containsKey(positon)) {
			if (isChecked) {
				map.put(positon, datas.get(positon));
			}
		} else {
			if (!isChecked) {
				map.remove(positon);
			}
		}
	}

}
