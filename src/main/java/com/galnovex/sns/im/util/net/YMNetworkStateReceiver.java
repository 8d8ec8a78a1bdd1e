/*
 * Tracks connectivity in static state and passes each change on to registered handlers. A single
 * private instance is registered for the connectivity broadcast. Each broadcast updates the
 * availability flag, and the type when connected, then starts one new thread per handler. That
 * thread calls onConnect or onDisConnect depending on the flag when it runs.
 */
package com.galnovex.sns.im.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.net.YMNetworkUtil.NetType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 网络状态变化广播接受者
 * <p/>
 */
public class YMNetworkStateReceiver extends BroadcastReceiver {
	private static final String TAG = "NetworkStateReceiver";
	

    /** 
     * 判断网络是否连接 
     */
	private static Boolean NETWORK_AVAILABLE = false;

    /**
     * Keeps the last connected type after the network drops, because only the connected branch
     * assigns it.
     */
    static NetType NET_TYPE = NetType.NONE;
    
	private static List<INetworkChangeHandler> handlerList = new ArrayList<INetworkChangeHandler>();

	private static BroadcastReceiver instance = new YMNetworkStateReceiver();

	private YMNetworkStateReceiver() {
	}

	public static Boolean isNetworkAvailable() {
		return NETWORK_AVAILABLE;
	}

	private void notifyObserver() {
		for (int i = 0; i < handlerList.size(); i++) {
			final INetworkChangeHandler handler = handlerList.get(i);
			if (handler != null) {
				// Every handler gets its own thread, so callbacks may run concurrently and finish
				// in any order.
				new Thread() {

					@Override
					public void run() {
						if (isNetworkAvailable()) {
							handler.onConnect(NET_TYPE);
						} else {
							handler.onDisConnect();
						}
					}

				}.start();

			}
		}
	}

	public static void registerHandler(INetworkChangeHandler handler) {
		// Duplicate registrations are ignored, so each handler is notified once per broadcast.
		if (!handlerList.contains(handler))
			handlerList.add(handler);
	}

	public static void registerNetworkStateReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.getApplicationContext().registerReceiver(instance, intentFilter);
	}

	public static void unRegisterNetworkStateReceiver(Context context) {
		if (instance != null) {
			// Unregistering a receiver that was never registered throws. The exception is
			// swallowed so this call can be made unconditionally.
			try {
				context.getApplicationContext().unregisterReceiver(instance);
			} catch (Exception e) {

			}
		}
	}

	public static void unregisterHandler(INetworkChangeHandler handler) {
		handlerList.remove(handler);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		{
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				YYIMLogger.i(TAG, "network state change!");
				if (!YMNetworkUtil.isNetworkAvailable(context)) {
					YYIMLogger.i(TAG, "network unavailable!");
					NETWORK_AVAILABLE = false;
				} else {
					NET_TYPE = YMNetworkUtil.getAPNType(context);
					YYIMLogger.i(TAG,"network type:" + NET_TYPE.name());
					NETWORK_AVAILABLE = true;
				}
				notifyObserver();
			}
		}
	}
}
