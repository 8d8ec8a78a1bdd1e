/*
 * Feeds a list of at most three rows, each inflated from a layout that holds one label. Only the
 * JSON array's length is used; no row reads an item from it.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;

public class DongHuoZhidingAdapter extends BaseAdapter {

    private Context context;
    private int type = 0;
    private JSONArray objArray;
    private String content;

    public DongHuoZhidingAdapter(Context context, JSONArray objArray) {
	this.context = context;
	this.objArray = objArray;
    }

    @Override
    public int getCount() {
	// The count is capped at three: a length of 5 gives 3, 2 gives 2, and 0 gives 0.
	return objArray.length()==0?0:objArray.length()>3?3:objArray.length();
    }

    @Override
    public Object getItem(int position) {
	return null;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	View v;
	// A fresh view is inflated on every call; convertView is not reused.
	v = LayoutInflater.from(context).inflate(R.layout.item_act_zhiding, null);
	((TextView)v.findViewById(R.id.tv_act_zhiding_top)).setText("置顶");
	// The label is set three times in turn and the last write wins: the type case replaces the
	// first text, and a non-null content replaces both.
	switch (type) {
	case 0:
	    ((TextView)v.findViewById(R.id.tv_act_zhiding_top)).setText("动态");
	    break;

	case 1:
	    ((TextView)v.findViewById(R.id.tv_act_zhiding_top)).setText("活动");
	    break;
	
	}
	if (content != null) {
	    ((TextView)v.findViewById(R.id.tv_act_zhiding_top)).setText(content);
	}
	return v;
    }

}
