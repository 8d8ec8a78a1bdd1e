package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Answer of a model request, delivered on the main thread.
 */
public interface BusinessCallback<T> {
	void onSucceed(T type, boolean isCache, JSONObject json, Object key);

	void onErrorResult(T type, String code, String msg, Object key);

	void onCancel(T type, Object key);

	Context getContext();
}
