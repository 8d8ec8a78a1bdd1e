/*
 * Sends a photo taken with the camera as a chat image. A null bitmap is ignored; otherwise
 * send_Imag builds a ChatEntity stamped with getTime(), and sendMessage_PNG sends it.
 */
package com.dorlavo.beiligong.view.huihua;

import android.graphics.Bitmap;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.utils.PhotoUtil;

class ChatActivityCameraPhotoCallback implements PhotoUtil.PhotoCallback {
	final ChatActivity activity;

	ChatActivityCameraPhotoCallback(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public void obtainBitmap(Bitmap paramBitmap) {
		if (paramBitmap != null) {
			ChatEntity entity = activity.send_Imag(
					activity.getTime(), paramBitmap);
			activity.sendMessage_PNG(entity);
		}
	}
}
