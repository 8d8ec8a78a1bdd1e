/*
 * Uploads one file synchronously and reports whether the server's reply parsed as JSON. upload
 * collects the query parameters: creator, token, the encoded name, uploaded, size, any caller
 * content, and muc for group uploads. It appends them to a path built from the server base, the
 * app key and the enterprise key, then posts the file with an Authorization header. A local
 * callback stores the reply's attachId in downLoadPath and records the outcome in isSuccess, which
 * upload returns; the getters read these fields afterwards.
 */
package com.galnovex.sns.im.util.net;

import android.util.Log;

import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.http.YYHttpClient;
import com.galnovex.sns.im.http.utils.builder.BaseBuilder;
import com.galnovex.sns.im.http.utils.callback.StringCallback;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.message.UrlUtils;
import com.galnovex.sns.im.wallspace.WallSpaceManager;
import com.galnovex.sns.im.wallspace.wsconfig.WSConfigUtil;
import com.galnovex.sns.im.wallspace.wsconfig.WSSettings;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传
 */
public class FileUploadTask {
	/**
	 * Holds the reply's attachId after a successful parse, or an empty string when the reply has
	 * no such field.
	 */
	String downLoadPath;
	String thumbPath;
	boolean isSuccess;

	private int code = -1;

	public int getCode() {
		return code;
	}

	public String getDownLoadPath() {
		return downLoadPath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public boolean upload(File file, String fileName, String userName, Map<String, Object> content) {
		return upload(file, fileName, userName, content, false);
	}

	public boolean upload(File upfile, String fileName, String userName, Map<String, Object> content, boolean isMuc) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("creator", userName);
		} catch (Exception e1) {
			YYIMLogger.d(e1);
			return false;
		}

		String cachedToken = WallSpaceManager.getInstance().getToken(true);
		Log.i("upload","cached token is : " + (cachedToken != null ? "present" : "null"));
		map.put("token", WallSpaceManager.getInstance().getToken(true));

		// If the encoding is rejected, the name parameter is left out and the upload still goes
		// ahead.
		try {
			map.put("name", URLEncoder.encode(fileName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e(getClass().getName(), "not support: " + e);
		}

		map.put("uploaded", "0");
		map.put("size", Long.toString(upfile.length()));

		if (content != null) {
			for (Map.Entry<String, Object> e : content.entrySet()) {
				// Caller entries can overwrite the standard keys. Each value is added through
				// toString, so a null value throws out of upload.
				map.put(e.getKey(), e.getValue().toString());
			}
		}

		if(isMuc){
			map.put("muc", String.valueOf(1));
		}

		String etpNo = WSSettings.getInstance().getEtpKey();
		String appKey = WSSettings.getInstance().getAppKey();
		String path = WSConfigUtil.getFileUploadServer() + "/" + appKey + "/" + etpNo + "/upload";
		// For example, the path base/app/etp/upload with {size=10} becomes
		// base/app/etp/upload?size=10. Any further parameters follow HashMap iteration order.
		String url = UrlUtils.plusExtendUrlParam(path, map);
		
		BaseBuilder baseBuilder = YYHttpClient.post()
				.addFile(upfile.getName(), upfile.getName(), upfile).url(url);
		
		baseBuilder.addHeader("Authorization", WallSpaceManager.getInstance().getToken(false));
		
		StringCallback cb = new StringCallback() {
			@Override
			public void onError(final Request request,
					final Throwable th) {
				isSuccess = false;
			}

			@Override
			public void onSuccess(String response) {
				YYIMLogger.d(response);
				try {
					JSONObject res = new JSONObject(response);
					downLoadPath = res.optString("attachId");
					Log.e("Message updalo", downLoadPath + thumbPath);
					isSuccess = true;
				} catch (Exception e) {
					YYIMLogger.d(e);
					isSuccess = false;
				}
			}
		};
		try {
			// The request runs on the calling thread, and the body goes straight to the callback.
			// Any exception from execution or response parsing is passed to onError, so upload
			// returns false.
			String res = cb.parseNetworkResponse(baseBuilder.build().execute());
			cb.onSuccess(res);
		} catch (Exception e) {
			cb.onError(null, e);
		}
		return isSuccess;
	}
}
