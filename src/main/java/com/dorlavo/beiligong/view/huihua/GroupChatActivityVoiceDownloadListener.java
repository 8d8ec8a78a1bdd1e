/*
 * Runs when a group voice message download succeeds. It saves the local path on the entity and
 * marks it downloaded. It clears the message's unheard state in the adapter list and in
 * IsHasLookManage under the group id, hides the unheard dot, and hands the tagged view to
 * RecordPlayer.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.ImageView;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.VoiceLoadQueueManage.loadListener;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;

class GroupChatActivityVoiceDownloadListener implements loadListener {

    private final ChatEntity chatEntity;
    final GroupChatActivity activity;

    private final ImageView isHasLookIv;
    private final ImageView imageView;

    GroupChatActivityVoiceDownloadListener(GroupChatActivity activity, ChatEntity chatEntity, ImageView isHasLookIv, ImageView imageView) {
        this.activity = activity;
        this.chatEntity = chatEntity;
        this.isHasLookIv = isHasLookIv;
        this.imageView = imageView;
    }

    @Override
    public void onLoadSuccee(String path) {
        chatEntity.setVoiceFilePath(path);
        chatEntity.setDownLoadSuccess(true);
        // Both the in-memory list and the stored record, keyed by groupChat and the static
        // groupId, are cleared so the dot does not come back on redraw.
        GroupChatAdapter.isHasLookList.remove(chatEntity.getMsid());
        // 删未看id
        IsHasLookManage.removeObject(IsHasLookManage.ChatType.groupChat,
                GroupChatActivity.groupId, chatEntity.getMsid());
        isHasLookIv.setVisibility(View.GONE);
        chatEntity.setVoiceFilePath(path);

        imageView.setTag(chatEntity);
        // The group bubble uses anim_splash_from as its background, where the one-to-one chat uses
        // play_voice_anim.
        imageView.setBackgroundResource(R.anim.anim_splash_from);
        RecordPlayer.getMediaPlayer(imageView);
    }
}
