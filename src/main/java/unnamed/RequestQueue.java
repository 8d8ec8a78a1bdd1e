package unnamed;

/**
 * Download queue of HttpTaskManager (KJHttp's DownloadTaskQueue): add starts the download.
 */
public class RequestQueue {
	public void add(DownloadRequest request) {
		request.start();
	}
}
