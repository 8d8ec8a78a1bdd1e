package unnamed;

import android.content.Context;

/**
 * Sends the request with NetUtil (POST multipart/form-data unless "_@method" says otherwise).
 */
public class DefaultNetConnector implements NetConnector {
	@Override
	public String request(PageParams params, Context context) {
		return NetUtil.request(params);
	}
}
