/*
 * Finishes a group image send after the upload. On success, it stores the upload result as the
 * url, sends it over IM, reads the "img" field as the large-image URL and writes the talk. On
 * failure, it sets the timestamp to -1, refreshes the view and updates the stored talk.
 */
package com.dorlavo.beiligong.view.huihua;

import android.util.Log;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.ImUpload.CallBack4Upload;

import org.json.JSONException;
import org.json.JSONObject;

class GroupChatActivityImageUploadCallback extends CallBack4Upload {

    private final ChatEntity chatEntity;
    final GroupChatActivity activity;

    GroupChatActivityImageUploadCallback(GroupChatActivity activity, ChatEntity chatEntity) {
        this.activity = activity;
        this.chatEntity = chatEntity;
    }

    @Override
    public void onUploadComplete(String imageUrl, int tag) {
        Log.e("fan", "群发送图片" + imageUrl);
        chatEntity.setUrl(imageUrl);
        // The IM send happens before the big-image URL is parsed, so that field is still unset
        // when the message goes out.
        activity.sendMessage_PNG_IM(chatEntity);

        try {
            // The upload result is parsed as a JSON object. optString gives an empty string if
            // "img" is missing. A parse failure is logged, but the talk is still written below.
            JSONObject json = new JSONObject(imageUrl.toString());
            chatEntity.setBigImagUrl(json.optString("img"));
        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.e("fan", "发送图片 sendMessage_PNG" + e1.toString());
        }
        Facade4db.writeTalk(activity.type, chatEntity);
    }

    @Override
    public void onUploadFail(int error, int tag) {
        // -1 is the timestamp this callback stores when an upload fails.
        chatEntity.setTimestamp(-1);
        activity.iGroupChatAdapter.notifyDataSetChanged();
        Facade4db.updateTalk(activity.type, chatEntity);
    }
}
