package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Runs model requests: the cached answer first if the cache policy asks for it, then the request on
 * NetRequestManager's worker thread; the answer comes back on the main thread to the entity's callback.
 */
public abstract class BaseBusiness {

	/** Text shown for an answer that cannot be used. */
	protected abstract String getErrorInfo(String content);

	/** Parses the answer into json, code and success. */
	protected abstract void buildResponseEntity(ResponseEntity response, String jsonStr) throws org.json.JSONException;

	public final <T> void startBusiness(final BaseRequestEntity<T> entity, final Object key) {
		entity.onStartBusiness();
		final PageParams params = entity.getRequestParam();
		final BusinessCallback<T> callback = entity.callback;
		Context context = callback.getContext();
		params.remove("_@isCansel");
		CacheType cacheType = entity.listRequestParams != null && entity.listRequestParams.cacheType != null
				? entity.listRequestParams.cacheType : (CacheType) params.get("_@cacheType");
		if (cacheType != null) {
			params.put("_@cacheType", cacheType);
		}
		if (cacheType == CacheType.ShowCacheAndNet || cacheType == CacheType.olnyUseCache) {
			String cache = NetManager.getInstance().loadCache(context, params);
			if (cache != null && deliver(entity, key, cache, true) && cacheType == CacheType.olnyUseCache) {
				return;
			}
		}
		if (NetRequestManager.instance == null) {
			NetRequestManager.instance = new NetRequestManager();
		}
		NetRequestManager manager = NetRequestManager.instance;
		if (context instanceof Activity && !Boolean.FALSE.equals(params.get("_@isShowLoading"))) {
			DialogUtil.showProgress(context, null, true, new DialogCancelListener(manager, params));
			manager.listener = params;
		}
		manager.taskQueue.add(new RequestMessage(manager, context, params, new ResultCallback() {
			@Override
			public void onResult(String result, String error) {
				if (Boolean.TRUE.equals(params.get("_@isCansel"))) {
					callback.onCancel(entity.businessType, key);
				} else if (error != null || result == null) {
					error = String.valueOf(error);
					callback.onErrorResult(entity.businessType, error, getErrorInfo(error), key);
				} else {
					deliver(entity, key, result, false);
				}
			}
		}));
		synchronized (manager) {
			manager.notify();
		}
	}

	/** Hands a parsed answer to the callback; true when it was a success. Failed cache answers are dropped. */
	private <T> boolean deliver(BaseRequestEntity<T> entity, Object key, String body, boolean isCache) {
		ResponseEntity response = new ResponseEntity();
		try {
			buildResponseEntity(response, body);
		} catch (Exception e) {
			response.success = false;
			response.code = "";
		}
		if (response.success) {
			entity.callback.onSucceed(entity.businessType, isCache, response.json, key);
		} else if (!isCache) {
			String msg = response.json != null ? response.json.optString("failmsg", getErrorInfo(body)) : getErrorInfo(body);
			entity.callback.onErrorResult(entity.businessType, response.code, msg, key);
		}
		return response.success;
	}
}
