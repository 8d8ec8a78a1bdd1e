/*
 * Completes or fails a one-to-one voice send after the audio upload. On success, it wraps the
 * duration and the uploaded URL in JSON, stores that JSON as the entity's url and sends it over IM
 * with sendVoice_im. On failure, it sets the timestamp to -1 and saves the entity with talk type
 * 0.
 */
package com.dorlavo.beiligong.view.huihua;

import android.util.Log;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.ImUpload;

import org.json.JSONException;
import org.json.JSONObject;

class ChatActivityVoiceUploadCallback extends ImUpload.CallBack4Upload {
	final ChatActivity activity;
	private final ChatEntity chatEntity;
	ChatActivityVoiceUploadCallback(ChatActivity paramChatActivity, ChatEntity chatChatEntity) {
		this.activity = paramChatActivity;
		this.chatEntity = chatChatEntity;
	}

	@Override
	public void onUploadComplete(String paramString, int paramInt) {
		JSONObject localJSONObject = new JSONObject();
		  Log.i("chatdev", paramString);
	    try {
	      // Produces {"time": duration, "Voice": uploaded string}. If a put throws, the exception
	      // is only printed and any fields already added are still sent.
	      localJSONObject.put("time", this.chatEntity.getVoiceTime());
	      localJSONObject.put("Voice", paramString);
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    // From here the entity's url holds this JSON text, not the bare upload result.
	    this.chatEntity.setUrl(localJSONObject.toString());
	    activity.sendVoice_im(this.chatEntity);
	}

	@Override
	public void onUploadFail(int responseCode, int position) {
		// -1 is the timestamp this callback stores on failure. The adapter is refreshed both
		// before and after the database update.
		this.chatEntity.setTimestamp(-1L);
	    activity.chatAdapter.notifyDataSetChanged();
	    Facade4db.updateTalk(0, chatEntity);
	    activity.chatAdapter.notifyDataSetChanged();
	}
}
