/*
 * Worker that polls the manager's queue, runs each request through NetManager, and posts each
 * request, whether it succeeded or failed, to a ResponseHandler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

// 从请求队列中取出请求并执行的工作线程
final class NetRequestThread extends Thread {
	NetRequestThread(final NetRequestManager nrm) {
		this.manager = nrm;
	}

	final NetRequestManager manager;
	/**
	 * 消息接收线程
	 */
	private Handler handler = new ResponseHandler(this);

	/**
	 * 工作线程启动
	 */
	@Override
	public final void run() {
		while (manager.running) {
			if (manager.taskQueue.size() > 0) {
				RequestMessage requestMsg = manager.taskQueue.poll();
				try {
					// The result goes into key; on any exception, value gets the class name and
					// message joined by a colon, and the message is still posted.
					requestMsg.key = NetManager.getInstance().request(
							requestMsg.params, requestMsg.context);
				} catch (Exception e) {
					e.printStackTrace();
					requestMsg.value = e.getClass().getName() + ":"
							+ e.getMessage();
				}
				Message msg = new Message();
				msg.obj = requestMsg;
				// 传递消息
				handler.sendMessage(msg);
			} else { // 工作队列空，进入等待
				// 保护工作队列
				synchronized (manager) {
					LogUtil.infoWithTag("net", "数据线程睡觉");
					manager.busy = true;
					try {
						// Checks emptiness again under the lock, so a request queued just before
						// is not left waiting.
						if (manager.taskQueue.isEmpty()) manager.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						// The replacement thread is stored in manager.thread and started before
						// this one returns.
						manager.thread.interrupt();
						manager.thread = null;
						manager.thread = new NetRequestThread(manager);
						manager.thread.start();
						manager.busy = false;
						return;
					}
					manager.busy = false;
				}
			}
		}
	}

}
