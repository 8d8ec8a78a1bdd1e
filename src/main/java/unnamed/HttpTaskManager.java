package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Runs HTTP tasks (KJHttp's core): each on its own background thread, the StringResponseHandler called on the main thread.
 * GET sends no body; POST sends the RequestParams as application/x-www-form-urlencoded UTF-8 form fields.
 */
public class HttpTaskManager {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public final Core core = new Core();

	/** Download queue holder (core.queue). */
	public static final class Core {
		public final RequestQueue queue = new RequestQueue();
	}

	public void execute(DownloadRequest request) {
		core.queue.add(request);
	}

	/** params null: GET; store not null: the body is written to that file and its path is the success result. */
	static void run(final String url, final RequestParams params, final File store, final StringResponseHandler handler) {
		// Runs on the caller's thread before the worker starts. Every later callback is posted to
		// the main thread.
		handler.onPreStart();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				byte[] body;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// 20 s each for connecting and for reading.
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					// Any non-null params, even empty ones, turns the request into a POST with a
					// body.
					if (params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(params.encode().getBytes(UTF8));
						out.close();
					}
					code = conn.getResponseCode();
					// From 400 up, the error stream is read. It can be null, and the loop then
					// reads nothing.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					// The file is written only for statuses below 300. Other answers are kept in
					// memory for onFailure.
					boolean toFile = store != null && code < 300;
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					OutputStream out = toFile ? new FileOutputStream(store) : buf;
					// This is -1 when the server sends no Content-Length, and it is passed to
					// onLoading as is.
					final long total = conn.getContentLength();
					long done = 0;
					byte[] chunk = new byte[4096];
					for (int n; in != null && (n = in.read(chunk)) != -1;) {
						out.write(chunk, 0, n);
						// Copied into a final per chunk, so each posted callback reports its own
						// running total.
						final long current = done += n;
						// Posts one progress callback per read of up to 4096 bytes.
						MAIN.post(new Runnable() {
							@Override
							public void run() {
								handler.onLoading(total, current);
							}
						});
					}
					out.close();
					// For a download, the success body is the file path, not the contents.
					body = toFile ? store.getPath().getBytes(UTF8) : buf.toByteArray();
				} catch (IOException e) {
					// Any IOException, including a failed connect, reports status -1 with the
					// exception text as the body.
					code = -1;
					body = e.toString().getBytes(UTF8);
				}
				final int status = code;
				final byte[] result = body;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// Only 2xx counts as success. 3xx, 4xx, 5xx and -1 all go to onFailure.
						if (status >= 200 && status < 300) {
							handler.onSuccess(result);
						} else {
							handler.onFailure(status, new String(result, UTF8));
						}
					}
				});
			}
		});
		// A daemon thread, so an unfinished request does not keep the process's JVM alive.
		worker.setDaemon(true);
		worker.start();
	}
}
