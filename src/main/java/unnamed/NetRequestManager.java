/*
 * Holds the request queue and the flags shared with NetRequestThread, a daemon worker that the
 * constructor starts.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 
 * <br>
 */
public final class NetRequestManager {
	public static NetRequestManager instance;
	

	/**
	 * True while the worker waits on this object; it resumes only after a notify here.
	 */
	public boolean busy = false;

	boolean running = true;

	public PageParams listener;
	/**
	 * 数据信息请求队列
	 */
	public Queue<RequestMessage> taskQueue = new ConcurrentLinkedQueue<RequestMessage>();
	/**
	 * 数据请求消息处理任务
	 */
	NetRequestThread thread;

	/**
	 * 建立本类的同时启动工作线程
	 */
	public NetRequestManager() {
		thread = new NetRequestThread(this);
		thread.setDaemon(true);
		thread.start();
	}
}
