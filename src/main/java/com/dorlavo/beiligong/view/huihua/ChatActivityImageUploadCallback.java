/*
 * Finishes sending a chat image once its upload returns. On success the entity takes the server
 * reply as its URL, is sent over IM, takes the reply's "img" value as its big-image URL and is
 * written to the talk store. On failure the entity's timestamp is set to -1, it is updated in the
 * store and the list is redrawn.
 */
package com.dorlavo.beiligong.view.huihua;

import android.util.Log;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.ImUpload;

import org.json.JSONException;
import org.json.JSONObject;

class ChatActivityImageUploadCallback extends ImUpload.CallBack4Upload {
	final ChatActivity activity;
	private final ChatEntity chatEntity;
	ChatActivityImageUploadCallback(ChatActivity paramChatActivity, ChatEntity paramChatEntity) {
		this.activity = paramChatActivity;
		this.chatEntity = paramChatEntity;
	}
	@Override
	public void onUploadComplete(String paramString, int position) {
		Log.e("devtag", "发送图片" + paramString);
		this.chatEntity.setUrl(paramString);
		activity.sendMessage_PNG_IM(this.chatEntity);
		try {
			JSONObject localJSONObject = new JSONObject(paramString.toString());
			String bigImgUrl = localJSONObject.optString("img");
			if (bigImgUrl == null) {
				bigImgUrl = "";
			}
			this.chatEntity.setBigImagUrl(bigImgUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("devtag", "发送图片 sendMessage_PNG" + e.toString());
		}
		Facade4db.writeTalk(0, this.chatEntity);
	}

	@Override
	public void onUploadFail(int responseCode, int position) {
		Log.e("devtag", "发送图片 onUploadFail " + responseCode);
		// Unlike the success path, failure updates the already stored talk rather than writing a
		// new one.
		this.chatEntity.setTimestamp(-1L);
		Facade4db.updateTalk(0, this.chatEntity);
		activity.chatAdapter.notifyDataSetChanged();
	}
}
