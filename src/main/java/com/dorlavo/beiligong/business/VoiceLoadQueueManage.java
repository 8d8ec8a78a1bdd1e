/*
 * Downloads received voice message files one at a time and hands each local path to a listener on
 * the main thread. loadFile takes the entity's url and queues a task on a single worker thread.
 * The task maps the url to a local file with Record.urlToPath and downloads only when that file is
 * absent. It then posts the path to the listener. If the download fails, the listener is never
 * called.
 */
package com.dorlavo.beiligong.business;

import android.os.Handler;
import android.os.Looper;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.view.huihua.Record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads received voice messages one after another into their local file
 * (Record.urlToPath) and reports the path on the main thread.
 */
public class VoiceLoadQueueManage {

	public interface loadListener {
		void onLoadSuccee(String path);
	}

	private static VoiceLoadQueueManage instance;

	/**
	 * A single worker runs the queued loads strictly in submission order, so two loads never write
	 * at the same time.
	 */
	private final ExecutorService queue = Executors.newSingleThreadExecutor();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized VoiceLoadQueueManage getInstance() {
		if (instance == null) {
			instance = new VoiceLoadQueueManage();
		}
		return instance;
	}

	public void loadFile(ChatEntity entity, final loadListener listener) {
		final String url = entity.getUrl();
		queue.execute(new Runnable() {
			@Override
			public void run() {
				final File file = new File(Record.urlToPath(url));
				// An existing file is taken as complete and reused without a network call; this
				// holds because download only ever renames a finished .part file into place.
				if (!file.exists() && !download(url, file)) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onLoadSuccee(file.getPath());
					}
				});
			}
		});
	}

	private static boolean download(String url, File file) {
		// Bytes go to a sibling ".part" file first, so a download cut off midway never leaves a
		// partial file under the final name.
		File part = new File(file.getPath() + ".part");
		file.getParentFile().mkdirs();
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			return false;
		}
	}
}
