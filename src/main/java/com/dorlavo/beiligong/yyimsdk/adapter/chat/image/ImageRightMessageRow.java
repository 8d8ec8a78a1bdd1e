/*
 * Sent image-message row: image behaviour with the right layout and its own row type.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.image;

import android.content.Context;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class ImageRightMessageRow extends ImageMessageRow {

	public ImageRightMessageRow(Context context) {
		super(context, true, MessageEnum.IMAGE_RIGHT_MESSAGE_ENUM);
	}
}
