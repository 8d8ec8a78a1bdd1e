/*
 * Fields keep the order they were put in, and encode joins them into one form body for
 * HttpTaskManager's POST.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form fields of a KJHttp request (KJHttp's HttpParams), sent as value.toString().
 */
public class RequestParams {
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public JSONObject toJson() {
		return new JSONObject(params);
	}

	/** application/x-www-form-urlencoded body, UTF-8 */
	String encode() {
		StringBuilder buf = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// Null values are skipped: with "a" set to "x y" and "b" set to null, the body is
				// a=x+y.
				if (e.getValue() != null) {
					buf.append(buf.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
		return buf.toString();
	}
}
