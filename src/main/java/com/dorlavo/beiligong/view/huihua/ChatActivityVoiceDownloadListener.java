/*
 * Runs when a voice message download succeeds. It records the local file path on the entity,
 * clears the message's unheard marker in memory and in IsHasLookManage, hides the unheard dot, and
 * hands the tagged bubble view to RecordPlayer.
 */
package com.dorlavo.beiligong.view.huihua;

import android.view.View;
import android.widget.ImageView;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.VoiceLoadQueueManage;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;

class ChatActivityVoiceDownloadListener implements VoiceLoadQueueManage.loadListener{
	final ChatActivity activity;
	private final ChatEntity chatEntity;
	private final ImageView isHasLookIv;
	private final ImageView imageView;
	ChatActivityVoiceDownloadListener(ChatActivity paramChatActivity, ChatEntity paramChatEntity, ImageView paramImageView1, ImageView paramImageView2) {
		this.activity = paramChatActivity;
		this.chatEntity = paramChatEntity;
		this.isHasLookIv = paramImageView1;
		this.imageView = paramImageView2;
	}

	@Override
	public void onLoadSuccee(String json) {
		chatEntity.setVoiceFilePath(json);
		chatEntity.setDownLoadSuccess(true);
		// The unheard state is dropped in two places, the adapter's in-memory list and the store
		// keyed by chat type and the activity's imId, so both must change together.
		ChatAdapter.isHasLookList.remove(chatEntity.getMsid());
		IsHasLookManage.removeObject(IsHasLookManage.ChatType.chat,
				activity.imId, chatEntity.getMsid());
		isHasLookIv.setVisibility(View.GONE);
		chatEntity.setVoiceFilePath(json);
		// The entity is attached as the view's tag before the view goes to RecordPlayer.
		imageView.setTag(chatEntity);
		imageView.setBackgroundResource(R.anim.play_voice_anim);
		RecordPlayer.getMediaPlayer(imageView);
	}
}
