/*
 * Sent voice-message row: audio behaviour with the right layout and its own row type.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.audio;

import android.content.Context;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class AudioRightMessageRow extends AudioMessageRow {

	public AudioRightMessageRow(Context context) {
		super(context, true, MessageEnum.AUDIO_RIGHT_MESSAGE_ENUM);
	}
}
