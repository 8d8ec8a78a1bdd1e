/*
 * Uploads a local file to the upload server as a multipart POST and keeps the attachId the server
 * returns. The async upload gets a token from YYIMSessionManager; the sync upload reads it from
 * preferences. Both end in doUpload, which runs on the calling thread. doUpload rejects oversized
 * files and builds the query parameters. When a uuid is given, it checks the file-HTTP table to
 * skip a finished upload or to ask the server how much was already received. It writes STATE 2
 * before that query, 3 after a parsed response and 1 on failure. attachId and uploadedFileSize are
 * instance fields that carry over between calls.
 */
package com.galnovex.sns.im.util.message;

import android.content.ContentValues;
import android.text.TextUtils;

import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.entity.YYFileHttpEntity;
import com.galnovex.sns.im.exception.YYIMException;
import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.http.YYHttpClient;
import com.galnovex.sns.im.http.utils.builder.BaseBuilder;
import com.galnovex.sns.im.http.utils.callback.StringCallback;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.FileUtils;
import com.galnovex.sns.im.util.message.ResHttpCallBack.ResUploadCallBack;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * YYIMChat消息多媒体文件上传请求
 */
public class MessageResUploadTask {

	final static String TAG = MessageResUploadTask.class.getSimpleName();

	/**
	 * 服务端限制：文件大小限制
	 * */
	private static final long MAX_FILE_SIZE = 100 * 1024 * 1024;
	
	ResUploadCallBack uploadCallBack;
	/**
	 * Assigned only when a response is parsed. It is "" when the response JSON has no attachId
	 * field.
	 */
	String attachId;
	/**
	 * Written by getFileUploadedSize and used as the resume offset. It keeps its value across
	 * uploads.
	 */
	long uploadedFileSize = 0;
	
	/**
	 * 获得服务器生产的用于下载的文件id
	 * @return
	 */
	public String getDownLoadPath() {
		return attachId;
	}

	/**
	 * 设置后台上传任务的回调函数
	 * @param uploadCallBack
	 */
	public void setUploadCallBack(ResUploadCallBack uploadCallBack) {
		this.uploadCallBack = uploadCallBack;
	}

	/**
	 * 异步提交文件。需要传递回调函数
	 * 
	 * @param file 待上传的文件
	 * @param receiver 文件接收方
	 * @param uuid 文件上传生成的数据库id
	 * @param isThrumb 是否为缩略图
	 * @param isImage 是否为图片
	 * @param isMuc 是否为群聊
	 * 
	 */
	public void upload(final File file,final String receiver, final String uuid,
			final boolean isThrumb, final boolean isImage, final boolean isMuc, final ResUploadCallBack callBack) {
		setUploadCallBack(callBack);
		YYIMSessionManager.getInstance().getToken(false, new YYIMCallBack() {
			public void onSuccess(Object obj) {
				String oAuth = (String) obj;
				doUpload(file, receiver, uuid, isThrumb, isImage, isMuc, oAuth);
			}

			public void onError(int errorCode, String errorMessage) {
				if (callBack != null) {
					callBack.onFailure(null, new YYIMException(errorMessage));
				}
			}

			public void onProgress(int progress, String statusDesc) {

			}
		});
	}

	/**
	 * 同步上传，返回成功与否，上传成功如果需要关联的上传id可使用
	 * {@link #getDownLoadPath() getDownLoadPath} 获得
	 * 
	 * @param file
	 * @param isThrumb
	 * @return
	 */
	public boolean upload(File file, String receiver, String uuid,
			boolean isThrumb, boolean isImage, boolean isMuc) {
		String oAuth = YYIMPreferenceConfig.getInstance().getString("TOKEN",
				"");
		doUpload(file, receiver, uuid, isThrumb, isImage, isMuc, oAuth);
		// Success means a non-empty attachId. The already-uploaded shortcut in doUpload calls
		// onSuccess("") without setting attachId.
		return !TextUtils.isEmpty(attachId);
	}

	/**
	 * 执行上传文件
	 * 
	 * @param file
	 *            待上传
	 * @param receiver
	 *            接收方
	 * @param uuid
	 *            上传生成的uuid
	 * @param isThrumb
	 *            是否为缩略图
	 * @param isImage
	 *            是否为图片
	 * @param oAuth
	 *            认证串
	 */
	final void doUpload(File file, final String receiver, final String uuid, final boolean isThrumb,
			final boolean isImage, final boolean isMuc, final String oAuth) {
		// The limit is checked before the MD5 or any network call.
		if (file.length() > MAX_FILE_SIZE) {
			YYIMLogger.d(file.getName() + " : 文件超过了" + MAX_FILE_SIZE
					+ " bytes大小限制");
			if (uploadCallBack != null) {
				uploadCallBack.onFailure(null, new YYIMException(file.getName()
						+ " : 文件超过了" + MAX_FILE_SIZE + " bytes大小限制"));
			}
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("token", oAuth);
			try {
				// "utf-8" is a charset every Java platform supports, so the empty catch is not
				// reached in practice.
				params.put("name", URLEncoder.encode(file.getName(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
			// A thumbnail is sent as original=0; mediaType is 1 for images and 2 for other files.
			params.put("original", isThrumb ? "0" : "1");
			params.put("mediaType", isImage ? "1" : "2");
			// The query always reports breakpoint 0 and uploaded 0; any resume offset travels only
			// in the Content-Range header.
			params.put("breakpoint", "0");
			long uploadedSize = 0;
			params.put("uploaded", String.valueOf(uploadedSize));
			params.put("size", Long.toString(file.length()));
			params.put("creator", YYIMSessionManager.getInstance().getFullAccount());
			params.put("receiver", isMuc ? JUMPHelper.produceGroupJidFromCustomer(receiver) : JUMPHelper
					.processUserId(receiver));
			//原文件Server
			String accessKey = YYIMChatManager.getInstance().getYmSettings().getEtpKey();
			String pubId =  YYIMChatManager.getInstance().getYmSettings().getAppKey();
			// The URL has the form uploadServer/etpKey/appKey/upload, with the parameters appended
			// as a query.
			String baseUrl = YYIMChatManager.getInstance().getYmSettings().getUploadFileServer()+"/"+accessKey+"/"+pubId+"/upload";
			String url = UrlUtils.plusExtendUrlParam(baseUrl, params);
			BaseBuilder builder = YYHttpClient
					.post().addFile(file.getName(), file.getName(), file)
					.url(url);
			// Without a uuid, or without a stored record, no Content-Range header is sent. An MD5
			// mismatch means the local file changed, so the offset is reset to 0.
			if (!TextUtils.isEmpty(uuid)) {
				YYFileHttpEntity fileHttp = YYIMChatDBUtil.queryFileHttp(uuid);
				if (fileHttp != null) {
					String md5 = FileUtils.getFileMD5(file);
					if (md5.equals(fileHttp.getMd5())) {
						// State 3 or higher counts as already uploaded. The method reports success
						// with an empty id and returns without sending anything.
						if(fileHttp.getState() >= 3){
							if(uploadCallBack != null){
								uploadCallBack.onSuccess("");
							}
							return;
						}
						ContentValues cv =new ContentValues();
						cv.put("STATE", 2);
						cv.put("ID",uuid);
						YYIMChatDBUtil.updateFileHttp(cv);
						// The state is set to 2 before asking the server for the received size. On
						// a server error the previous uploadedFileSize is used.
						uploadedFileSize = getFileUploadedSize(uuid,oAuth);
						// The header carries a bare number, for example "4096".
						builder.addHeader("Content-Range",
								String.valueOf(uploadedFileSize));
					} else {
						builder.addHeader("Content-Range",
								String.valueOf(0));
					}
				}
			}
			StringCallback resultCallBack = new StringCallback() {

				@Override
				public void onError(Request request, Throwable e) {
					// Failure returns the record to state 1 only when a uuid identifies it.
					if (!TextUtils.isEmpty(uuid)) {
						ContentValues cv =new ContentValues();
						cv.put("STATE", 1);
						cv.put("ID",uuid);
						YYIMChatDBUtil.updateFileHttp(cv);
					}
					if(uploadCallBack != null){
						uploadCallBack.onFailure(request, e);
					}
				}

				@Override
				public void onSuccess(String result) {
					YYIMLogger.d(result);
					try {
						JSONObject obj = new JSONObject(result);
						attachId = obj.optString("attachId");
						if (!TextUtils.isEmpty(uuid)) {
							ContentValues cv =new ContentValues();
							// State 3 is the value the shortcut above checks for on a later upload
							// of the same uuid.
							cv.put("STATE", 3);
							cv.put("ID",uuid);
							YYIMChatDBUtil.updateFileHttp(cv);
						}
						if(uploadCallBack != null){
							uploadCallBack.onSuccess(attachId);
						}
					} catch (Exception e) {
						// Unparsable JSON counts as a failure: the record is set to state 1 and
						// the listener gets the parse exception.
						YYIMLogger.d(e);
						if (!TextUtils.isEmpty(uuid)) {
							ContentValues cv =new ContentValues();
							cv.put("STATE", 1);
							cv.put("ID",uuid);
							YYIMChatDBUtil.updateFileHttp(cv);
						}
						if(uploadCallBack != null){
							uploadCallBack.onFailure(null,e);
						}
					}
				}
			};
			try {
				// The request runs synchronously. Any exception goes to onError with a null
				// request.
				resultCallBack.onSuccess(resultCallBack.parseNetworkResponse(builder.build().execute()));
			} catch (Exception e) {
				resultCallBack.onError(null, e);
			}
		}
	}

	/**
	 * Sends a GET to uploadServer/etpKey/appKey/uploaded with randomId and token, then parses the
	 * body as a long. On a request error or a non-numeric body, the exception is only logged and
	 * the method returns the field's previous value, initially 0.
	 */
	private long getFileUploadedSize(String filekey,String oAuth) {
		String accessKey = YYIMChatManager.getInstance().getYmSettings().getEtpKey();
		String pubId =  YYIMChatManager.getInstance().getYmSettings().getAppKey();
		String baseUrl = YYIMChatManager.getInstance().getYmSettings().getUploadFileServer()+"/"+accessKey+"/"+pubId+"/uploaded";
		BaseBuilder builder = YYHttpClient.get()
				.url(baseUrl);
		builder.addParams("randomId", filekey).addParams("token", oAuth);
		StringCallback fileSizeCallBack = new StringCallback() {

			@Override
			public void onError(Request request, Throwable e) {
				YYIMLogger.d(TAG,e);
			}

			@Override
			public void onSuccess(String result) {
				uploadedFileSize = Long.valueOf(result);
			}
		};
		try {
			fileSizeCallBack.onSuccess(fileSizeCallBack.parseNetworkResponse(builder.build().execute()));
		} catch (Exception e) {
			fileSizeCallBack.onError(null, e);
		}
		return uploadedFileSize;
	}
}
