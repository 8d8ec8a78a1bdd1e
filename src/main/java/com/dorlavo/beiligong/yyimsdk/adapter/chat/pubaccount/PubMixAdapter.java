/*
 * Supplies the inner list of a multi-article row, with one item per remaining article showing its
 * title. An item also shows a cover image when the message's res_local JSON has an entry for that
 * article's cover thumb id. The list is the one the caller passed in, and getList returns that
 * same list.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.pubaccount;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.util.BitmapCacheManager;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessagePubContent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PubMixAdapter extends BaseAdapter {

	public PubMixAdapter(YYMessage message,List<YYMessagePubContent> list, Context context) {
		this.list = list;
		this.message = message;
		this.context = context;
		localBitmapCacheManager = new BitmapCacheManager(context, false, 0,
				120);
		localBitmapCacheManager
				.setDefaultImage(R.drawable.messageimagedefaulticon);
		localBitmapCacheManager.generateBitmapCacheWork();
	}

	YYMessage message;
	List<YYMessagePubContent> list;
	Context context;
	private BitmapCacheManager localBitmapCacheManager;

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
		// The position doubles as the id; the items have no stable id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled item views are reused as they are; the child views are still looked up by id on
		// every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_message_row_pubmix_content_item, parent,
					false);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.pub_message_row_mix_item_icon);
		try {
			if (!TextUtils.isEmpty(message.getRes_local())) {
				JSONObject jsonObject = new JSONObject(message.getRes_local());
				// get throws JSONException when res_local is not valid JSON or the thumb id is not
				// a key, and the catch then skips the image load for that item.
				localBitmapCacheManager.loadFormCache(
						jsonObject.get(list.get(position).getCoverThumbId()),
						imageView);
			}
		} catch (JSONException e) {
			// no local cover for this item
		}
		TextView title = (TextView) convertView
				.findViewById(R.id.pub_message_row_mix_item_text);
		title.setText(list.get(position).getTitle());
		return convertView;
	}

	public List<YYMessagePubContent> getList() {
		return list;
	}
}
