package com.galnovex.sns.im.cache;

import android.graphics.Bitmap;

/**
 * Receives the result of a {@link FileCacheWork} load for a target (e.g. an ImageView).
 */
public interface ICacheCallBackHandler {

	void onStart(Object target, Object data);

	void onSuccess(Object target, Object data, byte[] buffer);

	void onFailure(Object target, Object data);

	void setLoadingImage(Bitmap loadingBitmap);

	void setLoadingImage(int defaultIconId);
}
