/*
 * Records microphone audio to AMR files on external storage and turns finished recordings into
 * voice-send requests. getMediaRecorder starts a recorder kept in static fields and posts message
 * 1 to the given handler. stopRecorder, called on an instance whose Context must implement
 * IChatSend, stops that recorder, then deletes the file or measures it and sends its length in
 * seconds. urlToPath maps a voice URL to a local .amr path named by its MD5.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.dorlavo.beiligong.im.resend.IChatSend;

import java.io.File;

import unnamed.Md5Util;

public class Record {

	private Context context;

	public Record(Context context) {
		this.context = context;
	}

	public static MediaRecorder mediaRecorder;
	public static String currentRecordFile;

	public static void getMediaRecorder(String pathDir, final Handler handler) {
		MediaRecorder mediaRecorder = new MediaRecorder();

		Record.mediaRecorder = mediaRecorder;// 用于录音

		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		String absulutePath = Environment.getExternalStorageDirectory() + "/"
				+ pathDir + "/";
		File file = new File(absulutePath);
		if (!file.exists()) {
			file.mkdirs();
		}

		try {
			// createTempFile gives each recording a unique record_ name ending in .amr inside the
			// directory.
			File fileRecord = File.createTempFile("record_", ".amr", file);
			String path = fileRecord.getAbsolutePath();
			currentRecordFile = path;

			if (null == path) {
				return;
			}

			mediaRecorder.setOutputFile(path);

			mediaRecorder.prepare();

			mediaRecorder.start();
			if (null != mediaRecorder) {
				mediaRecorder.getMaxAmplitude();
				// Message 1 tells the handler that recording has started.
				handler.sendEmptyMessage(1);

			}
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	public static String urlToPath(String url) {
		return Environment.getExternalStorageDirectory() + "/"
				+ "beiligong/.voice"

				+ "/" + Md5Util.md5(url) + ".amr";
	}

	public void stopRecorder(boolean deleteFile) {
		if (null == currentRecordFile) {
			return;
		}
		File file = new File(currentRecordFile);
		try {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException stopError) {
				mediaRecorder.release();
				file.delete();
				if (!deleteFile) {
					((IChatSend) context).showTip();
				}
				return;
			}
			mediaRecorder.release();
			if (deleteFile) {
				file.delete();
			} else {
				// Files under 1024 bytes count as too short: they are deleted and the tip is
				// shown.
				if (file.length() < 1024) {
					file.delete();
					((IChatSend) context).showTip();
				} else {

					MediaPlayer mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(currentRecordFile);
					mediaPlayer.prepare();
					int duration = mediaPlayer.getDuration();

					// The duration is raised to at least 1000 ms, then sent as duration/1000+1
					// seconds, e.g. 2500 ms gives 3 and 400 ms gives 2.
					if (duration < 1000) {
						duration = 1000;
					}
					mediaPlayer.release();
					((IChatSend) context)
							.sendVoiceReq((duration / 1000) + 1);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
