/*
 * Static queries on the Android ConnectivityManager. They report whether any network, Wi-Fi or
 * mobile is available, and whether any interface is connected. They also give the active network's
 * type, either as a platform constant or as NetType. Each method returns its negative result
 * (false, NONE or -1) straight away for a null context.
 */
package com.galnovex.sns.im.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检测辅助类
 * <p/>
 */
public class YMNetworkUtil {
    
    /** 
     * 判断是否有网络连接 
     */  
    public static boolean isNetworkAvailable(Context context) {  
        if(context == null){
            return false;  
        } 
        
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();  
        // No active network counts as no connection, so the result is false.
        if (netWorkInfo != null) {
            return netWorkInfo.isAvailable();  
        }  
        return false;  
    }  

    /** 
     * 判断是否是wifi连接 
     */  
    public static boolean isWifiAvailable(Context context) {  
        if(context == null){
            return false;  
        } 
        
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        // Checks the availability of the Wi-Fi interface itself, whatever network is currently
        // active.
        NetworkInfo netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
        if (netWorkInfo != null)  
            return netWorkInfo.isAvailable();  
        return false;  
    }  

    /** 
     * 判断是否是数据连接 
     */  
    public static boolean isMobileAvailable(Context context) {  
        if(context == null){
            return false;
        }
        
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
        if (netWorkInfo != null)  
            return netWorkInfo.isAvailable();
        return false;  
    }  

    /** 
     * 判断当前网络是否连接，连接是否可用 
     */
    public static boolean isNetworkConnected(Context context) {  
        if(context == null){
            return false;
        }
        
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Scans every interface and returns true at the first one in the CONNECTED state.
        // isNetworkAvailable, by contrast, looks only at the active network.
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            for (NetworkInfo ni : info) {
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 
     * 检测当前网络类型<br> 
     */ 
    public static NetType getAPNType(Context context) {
        if(context == null){
            return NetType.NONE;
        }
        
        NetType netType = NetType.NONE;
        
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        if (netInfo == null) {
            return netType;
        }
        
        int nType = netInfo.getType();
        // Mobile networks are split by their extra info. A case-insensitive match on cmnet gives
        // CMNET, and anything else, including null extra info, gives CMWAP.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (netInfo.getExtraInfo() != null
                    && netInfo.getExtraInfo()
                            .equalsIgnoreCase("cmnet")) {
                netType = NetType.CMNET;
            } else {
                netType = NetType.CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NetType.WIFI;
        }
        // Any other active type, such as ethernet, skips both branches and stays NONE.
        return netType;
    }
    
    /** 
     * 检测当前网络类型<br> 
     */ 
    public static int getConnectedType(Context context) {
        if(context == null){
            return -1;  
        }
        
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
        // Returns a ConnectivityManager TYPE_ constant, such as TYPE_WIFI, only when the active
        // network is available; otherwise it returns -1.
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {  
            return mNetworkInfo.getType();  
        }
        return -1;
    }

    /**
     * 网络类型
     */
    public enum NetType {
        /**
         * NONE covers both having no active network and having an active network that is neither
         * mobile nor Wi-Fi.
         */
        WIFI, CMNET, CMWAP, NONE;
    }

}
