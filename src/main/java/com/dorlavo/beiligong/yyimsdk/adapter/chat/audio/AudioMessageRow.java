/*
 * Voice-message rows show the clip duration and, on tap, play the clip from its local path. When
 * that file is absent, the original is downloaded first. One static MediaPlayer serves every audio
 * row, so starting any clip releases the previous one.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.dorlavo.beiligong.yyimsdk.ResourceUtil;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MediaMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MediaRowViewHolder;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.util.message.ResHttpCallBack;

import java.io.File;

/**
 * 语音消息：显示时长，点击播放（本地没有时先下载）
 */
public abstract class AudioMessageRow extends MediaMessageRow {

	/**
	 * Shared by all audio row instances and touched only inside the synchronized play.
	 */
	private static MediaPlayer player;

	protected AudioMessageRow(Context context, boolean sent, MessageEnum rowType) {
		super(context, sent, rowType);
	}

	@Override
	protected void bindContent(MediaRowViewHolder holder, final YYMessage message) {
		holder.rowText.setText("((\u00b7 " + message.getChatContent().getDuration() + "\"");
		holder.viewFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = message.getRes_local();
				// Plays straight from disk when the stored path exists; otherwise it downloads the
				// original, not the compressed file.
				if (!TextUtils.isEmpty(path) && new File(path).exists()) {
					play(path);
					return;
				}
				ResourceUtil.doResourceAsyncDownLoad(getContext(), message, false, new ResHttpCallBack.ResDownloadCallBack() {
					@Override
					public void onProgress(int current, int total) {
					}

					@Override
					public void onSuccess(String result) {
						// Stores the downloaded path on the message so the next tap plays from
						// disk without downloading.
						message.setRes_local(result);
						play(result);
					}

					@Override
					public void onFailure(Request request, Throwable e) {
					}
				});
			}
		});
	}

	/** 停掉正在放的语音，播放path */
	static synchronized void play(String path) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// On any setup failure the player is released and set to null, so the next play starts
			// fresh without releasing it twice.
			player.release();
			player = null;
		}
	}
}
