package unnamed;

import android.content.Context;

/**
 * Connector used when DebugConfig.debug is on: logs each request, its answer and its time.
 */
public class DebugNetConnector extends DefaultNetConnector {
	@Override
	public String request(PageParams params, Context context) {
		// The elapsed time covers the whole parent request, answer included.
		long start = System.currentTimeMillis();
		String result = super.request(params, context);
		// Logs the full answer text, however long it is.
		LogUtil.debugWithTag("net", params + " -> " + result + " (" + (System.currentTimeMillis() - start) + " ms)");
		return result;
	}
}
