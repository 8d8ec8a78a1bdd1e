/*
 * Finishes a group voice send after the audio upload. On success, it stores {"time": duration,
 * "Voice": uploaded URL} as the entity's url, sends it with sendVoice_im and refreshes the
 * adapter. On failure, it sets the timestamp to -1 and updates the stored talk for the chat type.
 */
package com.dorlavo.beiligong.view.huihua;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.ImUpload.CallBack4Upload;

import org.json.JSONException;
import org.json.JSONObject;

class GroupChatActivityVoiceUploadCallback extends CallBack4Upload {

    private final ChatEntity chatEntity;
    final GroupChatActivity activity;

    GroupChatActivityVoiceUploadCallback(GroupChatActivity activity, ChatEntity chatEntity) {
        this.activity = activity;
        this.chatEntity = chatEntity;
    }

    @Override
    public void onUploadComplete(String voiceUrl, int tag) {
        JSONObject json = new JSONObject();
        // A JSONException is only printed, so any fields already put are still sent.
        try {
            json.put("time", chatEntity.getVoiceTime());
            json.put("Voice", voiceUrl);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        chatEntity.setUrl(json.toString());
        activity.sendVoice_im(chatEntity);

        activity.iGroupChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadFail(int error, int tag) {
        // Unlike the image callback, failure saves the entity without refreshing the adapter.
        chatEntity.setTimestamp(-1);
        Facade4db.updateTalk(activity.type, chatEntity);
    }
}
