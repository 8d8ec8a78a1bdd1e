/*
 * Wraps a Baidu LocationClient in a process-wide singleton that requests repeated fixes and
 * forwards each non-null result to a single ILocatedSuccess listener. The needed call order is
 * getInstance, then setILocatedSuccessListener, then located; without a listener, located does
 * nothing. dispose stops the client and clears the singleton, so the old object must not be used
 * again, and the next getInstance builds a fresh client.
 */
package com.dorlavo.jcom.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorlavo.jcom.interf.ILocatedSuccess;

import unnamed.ToastHelper;

public class LocateUtil implements BDLocationListener{
	private static final String TAG = "LocateComponent";
	private LocationClient locationClient;
	private Context context;
	/**
	 * Counts down on each null result and is never reset, so failures add up across separate runs.
	 */
	private int count = 5;// 当定位次数达到一定的次数时停止定位服务
	private static LocateUtil instance;
	private ILocatedSuccess iLocatedSuccess;
	
	private LocateUtil(Context context){
		this.context = context;
		initLocation();
	}
	/**
	 * Only the context from the first call is kept; later contexts are ignored until dispose
	 * clears the instance.
	 */
	public static LocateUtil getInstance(Context context){
		if(instance==null){
			instance = new LocateUtil(context);
		}
		return instance;
	}

	private void initLocation() {
		LocationClientOption locationoption = new LocationClientOption();
		this.locationClient = new LocationClient(context);

		locationoption.setOpenGps(true);
		locationoption.setAddrType("all");
		locationoption.setTimeOut(10000);
		locationoption.setScanSpan(50000);
		locationoption.setPriority(1);

		locationClient.setLocOption(locationoption);
		locationClient.registerLocationListener(this);
	}
	public void dispose(){
		Log.d("map", "释放资源");
		this.iLocatedSuccess= null;
		instance=null;
		this.locationClient.stop();
		locationClient=null;
	}
	/**
	 * 开始定位
	 */
	public void located() {
		if (iLocatedSuccess!= null) {
			Log.d("map", "开始定位");
			if ( ToastHelper.isNetworkAvailable(context) ) {
				this.locationClient.start();
			} else {
				Toast.makeText(context, "网络不可用！", 5000).show();
			}
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			Log.d("map", "定位成功");
			iLocatedSuccess.locateSuccess(location);
		} else {
			// 定位失败次数超过上限时停止定位
			count--;
			// Starting from 5, the sixth null result takes count to -1 and stops the client;
			// non-null results leave count unchanged.
			if (count < 0) {
				locationClient.stop();
			}
		}
	}
	@Override
	public void onReceivePoi(BDLocation location) {

	}
	public void setILocatedSuccessListener(ILocatedSuccess iLocatedSuccess){
		this.iLocatedSuccess = iLocatedSuccess;
	}
}
