/*
 * Posts a form-encoded query as UTF-8 and returns the response body read as UTF-8 text. One
 * HttpClient is created lazily and reused; reset() shuts it down and clears it, so the next call
 * builds a new one. post sends no extra headers, while postWithHeaders adds each given header
 * before sending.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** Posts form-encoded queries and returns the response text (used by ApiRequestClient). */
final class HttpExecutor {
	private HttpClient client;

	String post(String url, String query) {
		return postWithHeaders(url, query, Collections.<NameValuePair>emptyList());
	}

	String postWithHeaders(String url, String query, List<NameValuePair> headers) {
		HttpPost post = new HttpPost(url);
		for (NameValuePair header : headers) {
			post.addHeader(header.getName(), header.getValue());
		}
		try {
			StringEntity entity = new StringEntity(query, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			post.setEntity(entity);
			HttpResponse response = client().execute(post);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			// An IOException is rethrown unchecked with the URL in its message, so callers see a
			// runtime failure rather than a null answer.
			throw new IllegalStateException("POST " + url + " failed", e);
		}
	}

	/** Closes the connections; the next request opens new ones. */
	synchronized void reset() {
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}

	private synchronized HttpClient client() {
		if (client == null) {
			client = new DefaultHttpClient();
		}
		return client;
	}
}
