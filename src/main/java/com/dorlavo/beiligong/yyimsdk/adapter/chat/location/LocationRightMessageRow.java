/*
 * A location message row that passes true and the right-side location enum to LocationMessageRow.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.location;

import android.content.Context;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;

public class LocationRightMessageRow extends LocationMessageRow {

	public LocationRightMessageRow(Context context) {
		super(context, true, MessageEnum.LOCALTION_RIGHT_MESSAGE_ENUM);
	}
}
