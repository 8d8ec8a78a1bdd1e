/*
 * Checks whether a mobile or Wi-Fi network is connected or connecting, and run starts a loop on a
 * Handler that repeats the check every 2000 ms. Each repeated result is discarded, so the loop
 * only prints a message when neither network is up.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * 监听网络连接状态
 * 
 */
public class NetConnection {

	Handler tickHandler;
	
	Runnable tickRunnable = new Runnable() {
		public void run() {
			checkNetworkInfo();
			tickHandler.postDelayed(tickRunnable, 2000);

		}
	};

	static Context context;

	public NetConnection(Context mContext) {
		context = mContext;
	}

	public boolean checkNetworkInfo() {
		NetworkInfo.State mobile = null;
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null) {
			mobile = mobileInfo.getState();
		}
		NetworkInfo.State wifi = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		boolean isNetworkAvailable = false;
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			isNetworkAvailable = true;
		} else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			isNetworkAvailable = true;
		} else {
			System.out.println("没有网络");
		}
		return isNetworkAvailable;
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so run must be called on a thread that
	 * has one, such as the main thread.
	 */
	public void run() {
		tickHandler = new Handler();
		tickHandler.post(tickRunnable);
	}
}
