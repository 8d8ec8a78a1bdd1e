/*
 * Location-message rows show the address and, on tap, pass a geo: URI to whatever app handles
 * ACTION_VIEW.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.MediaMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MediaRowViewHolder;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.util.common.ToastUtil;

/**
 * 位置消息：显示地址，点击用地图应用打开该位置
 */
public abstract class LocationMessageRow extends MediaMessageRow {

	protected LocationMessageRow(Context context, boolean sent, MessageEnum rowType) {
		super(context, sent, rowType);
	}

	@Override
	protected void bindContent(MediaRowViewHolder holder, YYMessage message) {
		final YYMessageContent content = message.getChatContent();
		holder.rowText.setText("[位置] " + content.getAddress());
		holder.viewFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Coordinates are joined as "lat,lng", for example 39.9 and 116.3 give
				// "39.9,116.3".
				String latLng = content.getLatitude() + "," + content.getLongitude();
				try {
					// Builds geo:lat,lng?q=lat,lng(address) with the address URI-encoded, so
					// spaces or brackets in it cannot break the query.
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng + "?q=" + latLng
							+ "(" + Uri.encode(content.getAddress()) + ")")));
				} catch (Exception e) {
					// Reached when no installed app accepts the geo: intent.
					ToastUtil.showShort(getContext(), "没有可以显示位置的地图应用");
				}
			}
		});
	}
}
