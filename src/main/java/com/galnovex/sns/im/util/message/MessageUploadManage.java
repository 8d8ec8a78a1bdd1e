/*
 * Runs queued tasks one at a time on a single daemon thread. Callers add tasks with addRunnable
 * and start the thread once with startUp. The thread then blocks on a queue bounded at 100 and
 * runs each task it takes, looping until shunDown sets the flag.
 */
package com.galnovex.sns.im.util.message;

import com.galnovex.sns.im.log.YYIMLogger;

import java.util.concurrent.ArrayBlockingQueue;

public class MessageUploadManage {
	public static final int MAX_UPLOAD_SIZE = 100;
	public static final String TAG = MessageUploadManage.class
			.getSimpleName();

	private ArrayBlockingQueue<Runnable> queue;
	private volatile boolean done;

	private Thread executeThread;

	public MessageUploadManage() {
		queue = new ArrayBlockingQueue<Runnable>(MAX_UPLOAD_SIZE);
		done = false;
		executeThread = new ExecuteThread(this, "MessageUploadManage");
		executeThread.setDaemon(true);
	}

	final void executeUpload(Thread ut) {
		// The identity check stops any thread other than the manager's own from draining the queue
		// through this method.
		while (!done && executeThread == ut) {
			Runnable mess = nextUpload();
			if (mess == null)
				continue;
			mess.run();
		}
	}

	private Runnable nextUpload() {
		Runnable mess = null;
		if (!done)
			try {
				mess = queue.take();
			} catch (InterruptedException e) {
				YYIMLogger.d(TAG, e);
			}
		return mess;
	}

	public boolean addRunnable(Runnable mess) {
		boolean flag = true;
		// offer never blocks, so when the queue already holds 100 tasks the new task is dropped
		// and the method returns false.
		if (!queue.offer(mess)) {
			YYIMLogger.d(TAG, "消息到达最大限制数量"
					+ MAX_UPLOAD_SIZE);
			flag = false;
		}
		return flag;
	}

	public boolean isShunDown() {
		return done;
	}

	public void shunDown() {
		done = true;
	}

	public void startUp() {
		executeThread.start();
	}
}
