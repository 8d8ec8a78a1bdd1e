/*
 * Runs queued Runnables one at a time, in FIFO order, on a single daemon thread. The bounded queue
 * rejects tasks once 100 are waiting. startUp must be called once to begin, and shunDown only sets
 * a flag that the worker checks between tasks.
 */
package com.galnovex.sns.im.util.message;

import com.galnovex.sns.im.log.YYIMLogger;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 消息上传管理类
 */
public class MessageSendManage {
	public static final String TAG = MessageSendManage.class.getSimpleName();

	/**
	 * This is the queue capacity. When the queue is full, addRunnable fails at once instead of
	 * blocking.
	 */
	public static final int MAX_UPLOAD_SIZE = 100;

	private ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
			MAX_UPLOAD_SIZE);
	/**
	 * volatile so the worker thread sees a shunDown made on another thread.
	 */
	private volatile boolean done = false;
	private Thread executeThread = new Thread("MessageSendManage") {
		@Override
		public void run() {
			executeUpload(this);
		}
	};

	public MessageSendManage() {
		// A daemon thread does not keep the process alive.
		executeThread.setDaemon(true);
	}

	/**
	 * 启动
	 */
	public void startUp() {
		// Thread.start may be called only once, so a second startUp throws
		// IllegalThreadStateException.
		executeThread.start();
	}

	/**
	 * 是否关闭
	 * @return
	 */
	public boolean isShunDown() {
		return done;
	}

	/**
	 * 关闭
	 */
	public void shunDown() {
		done = true;
	}

	final void executeUpload(Thread thread) {
		// A worker blocked in take() sees done only after the next task arrives or the thread is
		// interrupted.
		while (!done && executeThread == thread) {
			Runnable task = nextUpload();
			if (task != null) {
				// Tasks run on the worker thread. An exception thrown by a task is not caught and
				// ends the loop.
				task.run();
			}
		}
	}

	private Runnable nextUpload() {
		Runnable task = null;
		if (!done) {
			try {
				task = queue.take();
			} catch (InterruptedException e) {
				YYIMLogger.d(TAG, e);
			}
		}
		return task;
	}

	/**
	 * 添加任务
	 * 
	 * @param task
	 */
	public boolean addRunnable(Runnable task) {
		// offer does not block, and it throws NullPointerException for a null task.
		if (!queue.offer(task)) {
			YYIMLogger.d(TAG, "消息到达最大限制数量" + MAX_UPLOAD_SIZE);
			return false;
		}
		return true;
	}

}
