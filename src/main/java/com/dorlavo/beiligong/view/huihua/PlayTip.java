/*
 * Plays a short beep and/or vibrates when a friend message arrives, gated by the device's silent
 * state and two stored boolean settings. One MediaPlayer and one Vibrator are kept in static
 * fields and created on first use, so later calls reuse them.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.AndroidUtils;

import java.io.IOException;

public class PlayTip {
	
	private static final float BEEP_VOLUME = 0.10f;
	public static MediaPlayer mediaPlayer;
	private static Vibrator vibrator = null;
	
	
	public static boolean playBeep = true;

	public static void initBeepSoundAndPlay(Context context) {

		// Recomputed on every call, so a silent device skips the sound even if the player already
		// exists.
		playBeep = !AndroidUtils.isAudioSilent(context);
		if (playBeep && AndroidUtils.getBooleanByKey(context, "AUDIO_FRIEND_MESSAGE")) {
			if (mediaPlayer == null) {
				// Play on the music stream.
				mediaPlayer = new MediaPlayer();
	
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				AssetFileDescriptor file = context.getResources().openRawResourceFd(
						R.raw.beep);
				try {
					mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
							file.getLength());
					file.close();
					mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
					mediaPlayer.prepare();
					if (playBeep && mediaPlayer != null) {
						mediaPlayer.start();
					}
				} catch (IOException e) {
					// Dropping the half-built player makes the next call try to load the beep
					// again.
					mediaPlayer = null;
				}
	
			} else {
				// Replays the already prepared beep instead of loading it again.
				mediaPlayer.start();
			}
		}
		if (AndroidUtils.getBooleanByKey(context, "VIBRATE_FRIEND_MESSAGE")) {
			if (vibrator==null) {
				vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			}
			// Vibrates for 600 milliseconds.
			vibrator.vibrate(600);
		}
	}

	

}
