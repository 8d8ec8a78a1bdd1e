/*
 * Received image-message row: image behaviour with the left layout and its own row type.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.image;

import android.content.Context;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class ImageLeftMessageRow extends ImageMessageRow {

	public ImageLeftMessageRow(Context context) {
		super(context, false, MessageEnum.IMAGE_LEFT_MESSAGE_ENUM);
	}
}
