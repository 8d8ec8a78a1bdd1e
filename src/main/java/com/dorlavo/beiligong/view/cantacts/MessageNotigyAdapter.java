/*
 * Supplies rows for a message-notification list from a JSONArray. The count and items come
 * straight from the array, and each row's id is its position. getView inflates message_notigy_item
 * only for rows with no view to recycle, and keeps a Holder in each row view's tag.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.adapter.LazyAdapter;
import com.dorlavo.jcom.view.CTextView;

import org.json.JSONArray;

public class MessageNotigyAdapter extends LazyAdapter{

	private static final String TAG = MessageNotigyAdapter.class.getSimpleName();

	private JSONArray datas;
	
	private LayoutInflater inflater;
	
	public MessageNotigyAdapter(JSONArray datas, LayoutInflater inflater) {
		super();
		this.datas = datas;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// datas must be non-null, because the constructor stores it without a check and this call
		// dereferences it.
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null instead of throwing when the position is out of range or the
		// element is not an object.
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			boolean isLazyScroll) {
		
		Holder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_notigy_item, null);
			holder = new Holder();
			// The Holder is kept in the tag so that a recycled convertView gives back the same
			// Holder in the else branch.
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		// The three child views are looked up again on every call, whether the row is new or
		// recycled.
		holder.iv_head_pic = (ImageView) convertView.findViewById(R.id.iv_head_pic);
		holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
		holder.tv_message_content = (CTextView) convertView.findViewById(R.id.tv_message_content);
		
		return convertView;
	}

	private class Holder{
		public ImageView iv_head_pic;
		public TextView tv_message_time;
		public CTextView tv_message_content;
	}

}
