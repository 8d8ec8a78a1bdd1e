/*
 * Plays one voice message at a time and animates the speaker icon of the ImageView that was
 * tapped. getMediaPlayer first stops and releases any current playback. A second tap on the same
 * view either stops its running animation or restarts the clip. A tap on a new view resets the old
 * view's icon, makes the new view the tracked one and starts it. startMedia reads the clip path
 * from the view's ChatEntity tag and starts the animation and a MediaPlayer together. The static
 * mediaPlayer and iv fields are the shared state between calls.
 */
package com.dorlavo.beiligong.view.huihua;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.R;

import java.io.IOException;

public class RecordPlayer{
	/**
	 * Null when nothing is playing: after a stop in getMediaPlayer, after completion, or when a
	 * clip has no file path.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * The view passed to the previous getMediaPlayer call, kept so its animation and icon can be
	 * reset when another view is tapped.
	 */
	private static ImageView iv=null;
	public static MediaPlayer getMediaPlayer(ImageView iv){
		// Releasing first means at most one clip ever plays, whichever branch follows.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
		if(RecordPlayer.iv==iv){
			ChatEntity chat=(ChatEntity) RecordPlayer.iv.getTag();
			AnimationDrawable ad=(AnimationDrawable) RecordPlayer.iv.getBackground();
			// A running animation means this view was playing, so the tap acts as a stop and null
			// is returned.
			if(ad.isRunning()){
				ad.stop();
				if(chat.isComeMsg()){
					RecordPlayer.iv.setBackgroundResource(R.drawable.node_play3);
				}else{
					RecordPlayer.iv.setBackgroundResource(R.drawable.node_sendplay3);
				}
				mediaPlayer=null;
			}else{
				startMedia(RecordPlayer.iv);
			}
		}else{
			if(RecordPlayer.iv!=null){
				ChatEntity chat=(ChatEntity) RecordPlayer.iv.getTag();
				if(RecordPlayer.iv.getBackground() instanceof AnimationDrawable){
					((AnimationDrawable) RecordPlayer.iv.getBackground()).stop();
				}
				// The resting icon depends on direction: node_play3 for incoming messages,
				// node_sendplay3 for sent ones.
				if(chat.isComeMsg()){
					RecordPlayer.iv.setBackgroundResource(R.drawable.node_play3);
				}else{
					RecordPlayer.iv.setBackgroundResource(R.drawable.node_sendplay3);
				}
				
			}
			RecordPlayer.iv=iv;
			startMedia(iv);
		}
		return mediaPlayer;
	}
	/**
	 * The view's background must be an AnimationDrawable and its tag a ChatEntity, or the casts
	 * throw. The animation starts even when the path is null, but then no player is created.
	 */
	private static void startMedia(final ImageView view) {
		final AnimationDrawable background = (AnimationDrawable) view.getBackground();
		final String voiceLocalPath=((ChatEntity)view.getTag()).getVoiceFilePath();
		background.start();
		if (voiceLocalPath != null) {
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(voiceLocalPath);
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								// Clearing the shared field here leaves the next getMediaPlayer
								// call with nothing to stop.
								mp.release();
								mediaPlayer = null;
								background.stop();
								if(((ChatEntity)view.getTag()).isComeMsg()){
									view.setBackgroundResource(R.drawable.node_play3);
								}else{
									view.setBackgroundResource(R.drawable.node_sendplay3);
								}
							}
						});
			} catch (IllegalArgumentException e) {
				// Errors are printed, not rethrown, so the caller still gets the new player
				// instance.
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
