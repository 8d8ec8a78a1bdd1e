package unnamed;

import java.io.File;

/**
 * Download of url into the file storePath (KJHttp's FileRequest); runs once, however often it is queued.
 */
public class DownloadRequest {
	private final String storePath;
	private final String url;
	private final StringResponseHandler handler;
	private boolean started;

	public DownloadRequest(String storePath, String url, StringResponseHandler handler) {
		this.storePath = storePath;
		this.url = url;
		this.handler = handler;
	}

	synchronized void start() {
		if (!started) {
			started = true;
			HttpTaskManager.run(url, null, new File(storePath), handler);
		}
	}
}
