package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

/**
 * Looks up the row's image and text views by id once, at inflation, so SelectFriendAdapter.getView
 * can rebind recycled rows without searching the layout again.
 */
class SelectFriendViewHolder {

	final SelectFriendAdapter adapter;

	ImageView image;
	TextView text;

	public SelectFriendViewHolder(SelectFriendAdapter adapter, View container) {
		this.adapter = adapter;

		image = (ImageView) container.findViewById(R.id.iv_image);
		text = (TextView) container.findViewById(R.id.tv_text);
	}
}
