package unnamed;

import java.util.LinkedList;

/**
 * 
 * <br>
 */
public final class NetRequestManager {
	public static NetRequestManager instance;
	

	public boolean busy = false;

	boolean running = true;

	public PageParams listener;
	/**
	 * 数据信息请求队列
	 */
	public LinkedList<RequestMessage> taskQueue = new LinkedList<RequestMessage>();
	/**
	 * 数据请求消息处理任务
	 */
	NetRequestThread thread;

	/**
	 * 建立本类的同时启动工作线程
	 */
	public NetRequestManager() {
		thread = new NetRequestThread(this);
		thread.start();
	}
}
