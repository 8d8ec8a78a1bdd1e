/*
 * Completes a picture message after its upload. On success it sets the message url to the server's
 * reply text and sends the message over IM. It then reads the "img" field of the reply as the
 * big-image url, saves the record and refreshes message state and the main screen's message note.
 * On failure it marks the record with timestamp -1 and saves it the same way.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.util.Log;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.ImUpload.CallBack4Upload;
import com.dorlavo.beiligong.view.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CantactsSelectActivityPngUploadCallback extends CallBack4Upload {
	/**
	 * The screen that owns this upload; sending the IM message goes through it.
	 */
	final CantactsSelectActivity act;
	private final ChatEntity chatEntity;
	private final String friendId;

	CantactsSelectActivityPngUploadCallback(CantactsSelectActivity activity,
			ChatEntity chatEntity, String friendId) {
		super();
		act = activity;
		this.chatEntity = chatEntity;
		this.friendId = friendId;
	}

	public void onUploadComplete(String result, int responseCode) {
		Log.e("fan", (new StringBuilder()).append("发送图片").append(result)
				.toString());
		// Stores the whole reply text as the url, before the send below uses the entity.
		chatEntity.setUrl(result);
		// The message is sent before the big-image url is read from the reply.
		act.sendMessage_PNG_IM(chatEntity, friendId);
		try {
			JSONObject object = new JSONObject(result.toString());
			String url = object.optString("img");
			if (url == null) {
				url = "";
			}
			// A missing "img" field gives an empty string.
			chatEntity.setBigImagUrl(url);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("fan", (new StringBuilder()).append("发送图片 sendMessage_PNG")
					.append(e.toString()).toString());
		}
		// Runs even when the reply is not JSON, so the sent record is always stored.
		Facade4db.writeTalk(0, chatEntity);
		Facade4db.updateChatMesStateByChatoId(friendId);
		MainActivity.instance.manageMsgNote();
	}

	public void onUploadFail(int responseCode, int errorCode) {
		Log.e("fan",
				(new StringBuilder()).append("发送图片 onUploadFail ")
						.append(responseCode).toString());
		// A timestamp of -1 is written to the record on failure before it is updated.
		chatEntity.setTimestamp(-1L);
		Facade4db.updateTalk(0, chatEntity);
		Facade4db.updateChatMesStateByChatoId(friendId);
		// Updates the main screen's message note after the record changes.
		MainActivity.instance.manageMsgNote();
	}
}
