package com.galnovex.sns.im.core;

/**
 * The CallBack interface of an operation.
 * 
 */
public interface YYIMCallBack {

	/**
	 * This callBack will be use when an operation has
	 * finished.
	 * @param object_ result object of operation.
	 */
	void onSuccess(Object object_);
	
	/**
	 * Reports intermediate progress; this interface fixes neither the range of progress nor the
	 * values of type_.
	 */
	void onProgress(int progress, String type_);
	
	/**
	 * Exception handle of the operation. 
	 * @param vcode_ exception code of the interface.
	 * @param vdesc_ exception description of the interface. 
	 */
	void onError(int vcode_, String vdesc_);

}
