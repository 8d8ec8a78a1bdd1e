/*
 * Received voice-message row: audio behaviour with the left layout and its own row type.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.audio;

import android.content.Context;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class AudioLeftMessageRow extends AudioMessageRow {

	public AudioLeftMessageRow(Context context) {
		super(context, false, MessageEnum.AUDIO_LEFT_MESSAGE_ENUM);
	}
}
