package com.galnovex.sns.im.entity.callback;

/**
 * Typed result callback (the typed sibling of {@link com.galnovex.sns.im.core.YYIMCallBack}).
 */
public interface YYValueCallBack<T> {

	void onSuccess(T result);

	void onProgress(int progress, String status);

	void onError(int code, String info);
}
