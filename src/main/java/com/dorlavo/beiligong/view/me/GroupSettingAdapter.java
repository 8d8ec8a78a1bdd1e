/*
 * Draws one row per JSON object in a shared array, showing the group name and an on/off image
 * chosen from ifreceive. Tapping a row's image flips that object's flag in place. It then makes
 * the host GroupChatNotifyActivity recompute its all switch and redraws the list. The context must
 * be that activity, because the click handler casts it.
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
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettingAdapter extends BaseAdapter {
	/**
	 * 成员变量
	 */
	private static final String TAG = "GroupSettingAdapter";
	private LayoutInflater inflater;
	Context context;
	JSONArray datas;
	private boolean isAll = false;

	/**
	 * Keeps the caller's array itself, so later additions and edits by the activity show after
	 * notifyDataSetChanged.
	 */
	public GroupSettingAdapter(JSONArray datas, Context context) {
		super();
		this.datas = datas;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		JSONObject child = datas.optJSONObject(position);

		Holder childHolder = null;
		// Recycled rows keep their Holder in the tag, but the child views are looked up again on
		// every call.
		if (convertView == null) {
			childHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_group_chat_setting, null);
			convertView.setTag(childHolder);
		} else {
			childHolder = (Holder) convertView.getTag();
		}

		childHolder.cb_group_chat = (ImageView) convertView.findViewById(R.id.cb_group_chat);
		childHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);

		childHolder.tv_group_name.setText(child.optString("groupname"));
		
		childHolder.cb_group_chat.setImageResource(child.optInt("ifreceive") == 0 ? R.drawable.ic_setting_btn_off : R.drawable.ic_setting_btn_on);
		// The row position is stored on the image so the one shared listener knows which object to
		// change.
		childHolder.cb_group_chat.setTag(position);
		childHolder.cb_group_chat.setOnClickListener(listener);

		return convertView;
	}

	private class Holder {
		ImageView cb_group_chat;
		TextView tv_group_name;
	}

	/**
	 * A value of 0 becomes 1, and any non-zero value becomes 0 (for example 2 becomes 0).
	 */
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			
			if (datas.optJSONObject(position).optInt("ifreceive") == 0) {
				try {
					datas.optJSONObject(position).put("ifreceive", 1);
				} catch (JSONException e) {
					
				}
			} else {
				try {
					datas.optJSONObject(position).put("ifreceive", 0);
				} catch (JSONException e) {
					
				}
			}

			((GroupChatNotifyActivity) context).initCbAllSatus();
			// Redraws after the flag change so the row's image matches the new value.
			notifyDataSetChanged();

		}
	};

}
