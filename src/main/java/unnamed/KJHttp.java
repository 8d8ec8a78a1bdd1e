package unnamed;

/**
 * KJHttp-style client behind SIKJHttp: get and post.
 */
public class KJHttp extends HttpTaskManager {

	/** Nothing to set up: SIKJHttp calls it before each use. */
	public void init() {
	}

	public void get(String url, StringResponseHandler handler) {
		run(url, null, null, handler);
	}

	public void post(String url, RequestParams params, StringResponseHandler handler) {
		// A null params still sends a POST, with an empty form body.
		run(url, params != null ? params : new RequestParams(), null, handler);
	}
}
