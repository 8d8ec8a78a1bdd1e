/*
 * Image-message rows show a thumbnail loaded through a BitmapCacheManager owned by each row
 * object. The source is the local thumbnail, then the local file, then the server address built
 * from the attachment id. Tapping the picture asks the hosting YYIMChatActivity to open the
 * full-size viewer.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MediaMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MediaRowViewHolder;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;
import com.dorlavo.beiligong.yyimsdk.util.BitmapCacheManager;
import com.dorlavo.beiligong.yyimsdk.util.IMHelper;
import com.galnovex.sns.im.entity.YYMessage;

/**
 * 图片消息：显示缩略图（本地缩略图、本地图或服务器地址），点击进入看大图
 */
public abstract class ImageMessageRow extends MediaMessageRow {

	private final BitmapCacheManager imageCacheManager;

	protected ImageMessageRow(Context context, boolean sent, MessageEnum rowType) {
		super(context, sent, rowType);
		// Builds a square, unrounded loader with a 120 dp target. The default icon is set before
		// generateBitmapCacheWork because that call reads it.
		imageCacheManager = new BitmapCacheManager(context, false, 0, 120);
		imageCacheManager.setDefaultImage(R.drawable.messageimagedefaulticon);
		imageCacheManager.generateBitmapCacheWork();
	}

	@Override
	protected void bindContent(MediaRowViewHolder holder, final YYMessage message) {
		holder.rowText.setVisibility(View.GONE);
		holder.rowImage.setVisibility(View.VISIBLE);
		// Falls through empty values in order: local thumbnail, local original, then the remote
		// address of the attachment.
		String path = message.getRes_thumb_local();
		if (TextUtils.isEmpty(path)) {
			path = message.getRes_local();
		}
		if (TextUtils.isEmpty(path)) {
			path = IMHelper.getFullFilePath(message.getChatContent().getAttachId());
		}
		imageCacheManager.loadFormCache(path, holder.rowImage);
		holder.rowImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a chat activity context opens the viewer; any other host ignores the tap.
				if (getContext() instanceof YYIMChatActivity) {
					((YYIMChatActivity) getContext()).showImage(message);
				}
			}
		});
	}
}
