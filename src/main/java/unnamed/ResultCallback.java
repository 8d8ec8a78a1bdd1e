package unnamed;

/**
 * Result of a queued request (RequestMessage): the answer text, or the error text.
 */
public interface ResultCallback {
	void onResult(String result, String error);
}
