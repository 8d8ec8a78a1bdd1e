package unnamed;

import java.util.List;

import org.apache.http.NameValuePair;

/** Sends API requests signed with the caller's credentials (see ApiRequestClient). */
public interface RequestClient {
	String postRequest(String url, List<NameValuePair> params, RequestAuth auth);

	String postRequestWithHeaders(String url, List<NameValuePair> params, List<NameValuePair> headers, RequestAuth auth);

	/** Closes the open connections. */
	void reset();
}
