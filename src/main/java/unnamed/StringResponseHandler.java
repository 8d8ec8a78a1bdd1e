package unnamed;

import java.nio.charset.Charset;

/**
 * Callback of KJHttp (KJHttp's HttpCallBack); every method is called on the main thread.
 */
public class StringResponseHandler {
	/** before the request is sent */
	public void onPreStart() {
	}

	/** progress of a download: bytes expected (-1 if unknown) and bytes so far */
	public void onLoading(long count, long current) {
	}

	/** answer body (HTTP 2xx; for a download, the stored file's path); by default handed on as text */
	public void onSuccess(byte[] t) {
		// Override onSuccess(String) for text. Overriding this method skips the UTF-8 decoding.
		onSuccess(new String(t, Charset.forName("UTF-8")));
	}

	public void onSuccess(String t) {
	}

	/** HTTP status >= 300 with the body, or -1 with the error text when the server could not be reached */
	public void onFailure(int errorNo, String strMsg) {
	}
}
