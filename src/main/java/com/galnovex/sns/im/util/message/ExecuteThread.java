/*
 * Worker thread whose run loop is handed to the upload manager, which uses this thread's identity
 * to decide whether to keep running.
 */
package com.galnovex.sns.im.util.message;

class ExecuteThread extends Thread {

	final MessageUploadManage manager;

	ExecuteThread(MessageUploadManage m, String s) {
		super(s);
		manager = m;
	}

	@Override
	public void run() {
		manager.executeUpload(this);
	}
}
