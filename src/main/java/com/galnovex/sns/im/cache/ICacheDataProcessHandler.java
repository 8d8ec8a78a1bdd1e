package com.galnovex.sns.im.cache;

/**
 * Produces the bytes to cache for a data key (e.g. downloads an image); called on a worker thread.
 */
public interface ICacheDataProcessHandler {

	byte[] processData(Object data);

	/** Bytes to show when processData gave nothing (may be null). */
	byte[] processError(Object data);

	void setDefaultIcon(Object defaultIcon);

	default void initDiskCacheInternal() {
	}

	default void clearCacheInternal() {
	}

	default void flushCacheInternal() {
	}

	default void closeCacheInternal() {
	}
}
