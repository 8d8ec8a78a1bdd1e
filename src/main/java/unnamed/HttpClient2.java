package unnamed;

/**
 * KJHttp-style client behind SIKJHttp (also NetClient/RequestSender): get, and post under its other names.
 */
public class HttpClient2 extends HttpTaskManager {

	/** Nothing to set up: SIKJHttp calls it before each use. */
	public void init() {
	}

	public void get(String url, StringResponseHandler handler) {
		run(url, null, null, handler);
	}

	public void post(String url, RequestParams params, StringResponseHandler handler) {
		run(url, params != null ? params : new RequestParams(), null, handler);
	}

	/** same as post */
	public void request(String url, RequestParams params, StringResponseHandler handler) {
		post(url, params, handler);
	}

	/** same as post */
	public void send(String url, RequestParams params, StringResponseHandler handler) {
		post(url, params, handler);
	}
}
