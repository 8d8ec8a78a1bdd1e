/*
 * Sent file-message row: file behaviour with the right layout and its own row type.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.file;

import android.content.Context;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class FileRightMessageRow extends FileMessageRow {

	public FileRightMessageRow(Context context) {
		super(context, true, MessageEnum.FILE_RIGHT_MESSAGE_ENUM);
	}
}
