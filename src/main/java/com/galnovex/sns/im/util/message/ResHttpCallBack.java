/*
 * Callback contract for HTTP transfers that reports progress, a string result or a failure. The
 * nested download and upload variants add no methods of their own.
 */
package com.galnovex.sns.im.util.message;

import com.galnovex.sns.im.http.Request;

public interface ResHttpCallBack {
	public void onProgress(int current, int total);

	public void onSuccess(String result);

	public void onFailure(Request request, Throwable e);

	/**
	 * 下载回调接口
	 */
	public interface ResDownloadCallBack extends ResHttpCallBack {

	}

	/**
	 * 上传回调接口
	 */
	public interface ResUploadCallBack extends ResHttpCallBack {

	}
}
