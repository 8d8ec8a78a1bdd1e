/*
 * Loads bytes for a data key into a target. A memory hit is answered at once on the caller's
 * thread; otherwise onStart fires and a worker checks the disk cache, asks the process handler for
 * the bytes and caches them. The callback and process handlers must be set before loading; the
 * cache may stay null, and then nothing is cached.
 */
package com.galnovex.sns.im.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bytes for a data key (e.g. an image url) into a target: from the {@link BaseFileCache} when cached, else
 * produced by the {@link ICacheDataProcessHandler} on a worker thread and cached; the {@link ICacheCallBackHandler}
 * gets the result.
 */
public abstract class FileCacheWork {

	/**
	 * Shared by every FileCacheWork: at most three loads run at once and the rest wait in a queue.
	 */
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);

	private BaseFileCache fileCache;
	private ICacheCallBackHandler callBackHandler;
	private ICacheDataProcessHandler processDataHandler;

	public void setFileCache(BaseFileCache fileCache) {
		this.fileCache = fileCache;
	}

	public ICacheCallBackHandler getCallBackHandler() {
		return callBackHandler;
	}

	public void setCallBackHandler(ICacheCallBackHandler callBackHandler) {
		this.callBackHandler = callBackHandler;
	}

	public ICacheDataProcessHandler getProcessDataHandler() {
		return processDataHandler;
	}

	public void setProcessDataHandler(ICacheDataProcessHandler processDataHandler) {
		this.processDataHandler = processDataHandler;
	}

	public void loadFormCache(Object data, Object target) {
		if (data == null) {
			getCallBackHandler().onFailure(target, null);
			return;
		}
		// The key is String.valueOf(data); only memory is checked here, so the caller never waits
		// on disk.
		byte[] cached = fileCache == null ? null : fileCache.getFromMemCache(String.valueOf(data));
		if (cached != null) {
			getCallBackHandler().onSuccess(target, data, cached);
		} else {
			getCallBackHandler().onStart(target, data);
			WORKERS.execute(new BufferWorkerTask(data, target));
		}
	}

	protected void initDiskCacheInternal() {
	}

	protected void clearCacheInternal() {
		if (fileCache != null) {
			fileCache.clearCache();
		}
	}

	protected void flushCacheInternal() {
	}

	protected void closeCacheInternal() {
	}

	/** Background load of one data key. */
	public class BufferWorkerTask implements Runnable {

		private final Object data;
		private final Object target;

		BufferWorkerTask(Object data, Object target) {
			this.data = data;
			this.target = target;
		}

		@Override
		public void run() {
			String key = String.valueOf(data);
			// On the worker, getFromCache can read the disk copy.
			byte[] buffer = fileCache == null ? null : fileCache.getFromCache(key);
			if (buffer == null) {
				// processData runs only when neither memory nor disk had the key; its bytes are
				// cached, the processError fallback is not.
				buffer = getProcessDataHandler().processData(data);
				if (buffer != null && fileCache != null) {
					fileCache.addToCache(key, buffer);
				}
			}
			if (buffer == null) {
				buffer = getProcessDataHandler().processError(data);
			}
			if (buffer != null) {
				// onSuccess and onFailure run on this worker thread, so any UI work must be moved
				// off it by the handler.
				getCallBackHandler().onSuccess(target, data, buffer);
			} else {
				getCallBackHandler().onFailure(target, data);
			}
		}
	}
}
