/*
 * Lists the members of an album's visibility group from a JSONArray, one row per entry, showing
 * the avatar and username. A recycled convertView only skips inflation; its child views are looked
 * up again on each call.
 */
package com.dorlavo.beiligong.view.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 相册分组组员的适配器Adapter
 */
public class PhotoVisibleMemberAdapter extends BaseAdapter {
	private JSONArray datas;
	private LayoutInflater inflater;

	public PhotoVisibleMemberAdapter(JSONArray datas, LayoutInflater inflater) {
		this.datas = datas;
		this.inflater = inflater;
	}

	/* 返回集合长度 */
	@Override
	public int getCount() {
		return datas.length();
	}
    /* 直接获取到JSONObject */
	@Override
	public Object getItem(int position) {
		// optJSONObject gives null when the entry at this index is not a JSON object.
		return datas.optJSONObject(position);
	}
    /* 获取item */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/* 获取视图 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each entry is expected to be a JSON object with "iconimg" and "username" fields.
		JSONObject object = datas.optJSONObject(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_visible_member_view_item, null);
		}
		TextView username = (TextView) convertView.findViewById(R.id.tv_text_name);
		ImageView iconimg = (ImageView) convertView.findViewById(R.id.iv_text_head);
		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_certification_info);
		// The certification block is hidden on every row; INVISIBLE keeps its space in the layout.
		linearLayout.setVisibility(View.INVISIBLE);
		// The avatar loads asynchronously through ImageLoader with the MyApplication.gerenImg
		// display options.
		ImageLoader.getInstance().displayImage(object.optString("iconimg"),iconimg, MyApplication.gerenImg);
		username.setText(object.optString("username"));
		return convertView;
	}
}
