/*
 * Holds a FileCacheWork.BufferWorkerTask through a weak reference, so getBufferWorkerTask returns
 * null once that task has been garbage-collected.
 */
package com.galnovex.sns.im.cache;

import java.lang.ref.WeakReference;

public class AsyncEntity {
    private final WeakReference<FileCacheWork.BufferWorkerTask> taskReference;

	public AsyncEntity(FileCacheWork.BufferWorkerTask task) {
		  taskReference = new WeakReference<FileCacheWork.BufferWorkerTask>(task);
	}

	public FileCacheWork.BufferWorkerTask getBufferWorkerTask() {
		return taskReference.get();
	}

}
