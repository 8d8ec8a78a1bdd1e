/*
 * Received location-message row: location behaviour with the left layout and its own row type.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.location;

import android.content.Context;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class LocationLeftMessageRow extends LocationMessageRow {

	public LocationLeftMessageRow(Context context) {
		super(context, false, MessageEnum.LOCALTION_LEFT_MESSAGE_ENUM);
	}
}
