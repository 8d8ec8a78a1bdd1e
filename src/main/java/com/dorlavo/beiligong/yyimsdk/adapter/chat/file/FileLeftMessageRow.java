/*
 * Received file-message row: file behaviour with the left layout and its own row type.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.file;

import android.content.Context;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class FileLeftMessageRow extends FileMessageRow {

	public FileLeftMessageRow(Context context) {
		super(context, false, MessageEnum.FILE_LEFT_MESSAGE_ENUM);
	}
}
