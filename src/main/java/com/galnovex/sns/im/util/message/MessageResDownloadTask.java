/*
 * Downloads a message attachment into a per-type cache directory, as the compressed, original or
 * thumbnail variant, and reports through a ResDownloadCallBack. The syncDownLoad overloads read
 * the token from preferences and call doDownLoad on the calling thread. The downLoad overloads
 * first ask YYIMSessionManager.getToken for a token and call doDownLoad from its success callback.
 * doDownLoad builds the cache file name, checks that it resolves inside the cache directory, runs
 * a GET, and passes the outcome to an anonymous FileCallBack whose handlers set isSuccess and
 * localPath. The YYMessage variant also writes resource status and local-path columns and inserts
 * a file record; the attachId variant touches no database.
 */
package com.galnovex.sns.im.util.message;

import android.content.ContentValues;
import android.content.Context;

import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.core.JUMPManager;
import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.db.MessageDBTable;
import com.galnovex.sns.im.entity.YYFile;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.exception.YYIMMessageException;
import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.http.YYHttpClient;
import com.galnovex.sns.im.http.utils.builder.BaseBuilder;
import com.galnovex.sns.im.http.utils.callback.FileCallBack;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.FileUtils;
import com.galnovex.sns.im.util.common.YMStorageUtil;
import com.galnovex.sns.im.util.message.ResHttpCallBack.ResDownloadCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * YYIMChat消息多媒体文件下载请求
 */
public class MessageResDownloadTask {

	final static String TAG = MessageResDownloadTask.class.getSimpleName();

	/**
	 * Download modes: COMPRESS adds no file-name suffix and no mediaType parameter, ORIGINAL adds
	 * "_original" and mediaType 1, and THRUMB adds "_thrumb" and mediaType 2.
	 */
	public static final int DOWNLOAD_COMPRESS = 0;
	public static final int DOWNLOAD_ORIGINAL = 1;
	public static final int DOWNLOAD_THRUMB = 2;

	/**
	 * Listener shared by both doDownLoad variants and by the token error paths. It may be null, so
	 * every use is guarded.
	 */
	ResDownloadCallBack callBack;
	/**
	 * Written only by the FileCallBack handlers. Every path through doDownLoad ends in one of
	 * them, so after a call it holds that call's result.
	 */
	boolean isSuccess = false;
	/**
	 * Assigned only on success, so after a failure it still holds the path from an earlier
	 * successful download.
	 */
	String localPath;

	/**
	 * 设置回调信息
	 * 
	 * @param callBack
	 */
	public void setCallBack(ResDownloadCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 获得下载结果
	 * 
	 * @return
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * 获得下载路径
	 * 
	 * @return
	 */
	public String getFilePath() {
		return localPath;
	}

	/**
	 * 同步下载
	 * 
	 * @param ctx
	 *            应用上下文信息
	 * @param message
	 *            附件消息体
	 * @param downMark
	 *            下载标志，默认下载为 {@link #DOWNLOAD_COMPRESS}压缩图,原图
	 *            {@link #DOWNLOAD_ORIGINAL}, 缩略图 {@link #DOWNLOAD_THRUMB}
	 * @return 下载结果，是否成功。下载结果flag=true，路径利用
	 *         {@link #getFilePath() getFilePath}获得。下载结果为false，错误信息从
	 *         {@link #callBack callBack}中获得。
	 */
	public boolean syncDownLoad(Context ctx, YYMessage message, int downMark) {
		// An empty token is not rejected here; the request is still sent with token="" in the
		// query.
		String oAuth = YYIMPreferenceConfig.getInstance().getString("TOKEN",
				"");
		doDownLoad(ctx, message, downMark, oAuth);
		return isSuccess;
	}

	/**
	 * 同步下载，如果下载完成后需要进行其他操作，如更新缓存、数据库等，请使用另一个同步方法
	 * {@link #syncDownLoad(Context, YYMessage, int)}
	 * 
	 * @param ctx
	 *            应用上下文信息
	 * @param attachId
	 *            文件下载id
	 * @param fileExtend
	 *            文件扩展名
	 * @param type
	 *            文件类型 {@link YYMessage}中的TYPE
	 * @param downMark
	 *            下载标志，默认下载为 {@link #DOWNLOAD_COMPRESS}压缩图,原图
	 *            {@link #DOWNLOAD_ORIGINAL}, 缩略图 {@link #DOWNLOAD_THRUMB}
	 * @return 下载结果，是否成功。下载结果flag=true，路径利用
	 *         {@link #getFilePath() getFilePath}获得。下载结果为false，错误信息从
	 *         {@link #callBack callBack}中获得。
	 */
	public boolean syncDownLoad(Context ctx, String attachId,
			String fileExtend, int type, int downMark) {
		String oAuth = YYIMPreferenceConfig.getInstance().getString("TOKEN",
				"");
		doDownLoad(ctx, attachId, fileExtend, type, downMark, oAuth);
		return isSuccess;
	}

	/**
	 * Runs the whole request on the current thread, so the result is already stored when it
	 * returns.
	 */
	final void doDownLoad(Context ctx, final YYMessage message, final int downMark, final String oAuth) {
		if (message.getType() == 4) {
			// Marks the row with status 3 before the request. The handlers later overwrite it with
			// 1 on success or 2 on failure.
			message.setRes_status(3);
			YYIMChatDBUtil.updateMessage(MessageDBTable.getContentURI(message.get_id()),
					message.toContentValues());
		}
		// The attachId is both the server path and the base of the cache file name.
		String filePath = message.getChatContent().getAttachId();
		String url = JUMPHelper.getFullFilePath(filePath);
		File cacheFilePath = YMStorageUtil.getCachePath(ctx, message.getType());
		String fileName = message.getChatContent().getAttachId() + "." + message.getChatContent().getFileExtension();
		// The suffix gives each mode its own cache file, so for attachId "abc" and extension "jpg"
		// the compressed, original and thumbnail copies never overwrite each other.
		if (downMark == DOWNLOAD_ORIGINAL) {
			fileName = FileUtils.appendFileName(fileName, "_original");
		} else if (downMark == DOWNLOAD_THRUMB) {
			fileName = FileUtils.appendFileName(fileName, "_thrumb");
		}
		File destFileFullName = new File(cacheFilePath, fileName);
		// The size of a partial file already in the cache is sent as the start offset in the
		// Content-Range header, for example "bytes=2048-", or "bytes=0-" when no file exists.
		long length = 0;
		if (destFileFullName.exists()) {
			length = destFileFullName.length();
		}
		// These handlers are called directly by this method and not by the HTTP client.
		FileCallBack fileCallBack = new FileCallBack(destFileFullName) {

			@Override
			public void onError(Request request, Throwable e) {
				isSuccess = false;
				YYIMLogger.d(TAG, e);
				// Writes the full message content values, which include the failed status 2.
				message.setRes_status(2);
				YYIMChatDBUtil.updateMessage(MessageDBTable.getContentURI(message.get_id()),
						message.toContentValues());
				if (callBack != null) {
					callBack.onFailure(request, e);
				}
			}

			@Override
			public void onProgress(int currentBytes, int totalBytes) {
				if (callBack != null) {
					callBack.onProgress(currentBytes, totalBytes);
				}
			}

			@Override
			public void onSuccess(File file) {
				isSuccess = true;
				localPath = file.getAbsolutePath();
				YYIMLogger.d("下载成功！");
				ContentValues localCV = new ContentValues();
				// Any downMark other than COMPRESS or THRUMB falls into the else branch, so its
				// path is stored in res_original_local.
				if (downMark == DOWNLOAD_COMPRESS) {
					localCV.put("res_local", localPath);
				} else if (downMark == DOWNLOAD_THRUMB) {
					localCV.put("res_thumb_local", localPath);
				} else {
					localCV.put("res_original_local", localPath);
				}
				localCV.put("res_status", 1);
				// Only the path column and the status are updated here, not the whole message.
				YYIMChatDBUtil.updateMessage(MessageDBTable.getContentURI(message.get_id()),
						localCV);
				// The in-memory message gets res_local in every mode before the YYFile record is
				// built from it.
				message.setRes_local(localPath);
				YYIMChatDBUtil.insertFile(new YYFile(message));
				if (callBack != null) {
					callBack.onSuccess(file.getAbsolutePath());
				}
			}
		};
		// isInDir rejects names that resolve outside the cache directory, for example an attachId
		// containing "../". Either check failing ends in onError with "file can not create".
		if (isInDir(cacheFilePath, destFileFullName) && YMStorageUtil.checkDirPath(cacheFilePath)) {
			Map<String, String> params = new HashMap<>();
			// Anonymous sessions identify the sender by the connection user; other sessions use
			// the full account.
			params.put("fromUser",YYIMSessionManager.getInstance().isAnonymous() ?
					JUMPManager.getInstance().getConnection().getUser() :
					YYIMSessionManager.getInstance().getFullAccount());
			switch (downMark) {
			case MessageResDownloadTask.DOWNLOAD_ORIGINAL:  //原图请求
				params.put("mediaType", "1");
				break;
			case MessageResDownloadTask.DOWNLOAD_THRUMB:  //缩略图请求
				params.put("mediaType", "2");
				break;
			}
			params.put("token", oAuth);
			url = UrlUtils.plusExtendUrlParam(url, params);
			BaseBuilder builder = YYHttpClient
					.get().url(url).addHeader("Content-Range", "bytes=" + length + "-");
			try {
				// An exception from execute, from parsing, or from onSuccess itself lands in
				// onError, which then resets isSuccess to false.
				fileCallBack.onSuccess(fileCallBack.parseNetworkResponse(builder.build().execute()));
			} catch (Exception e) {
				fileCallBack.onError(null, e);
			}
		} else {
			fileCallBack.onError(null, new Exception("file can not create"));
		}
	}

	/**
	 * Same request and naming rules as the message variant, but it writes nothing to the database.
	 * It only records the result and notifies the listener.
	 */
	final void doDownLoad(Context ctx, final String attachId,
			final String fileExtend, final int type, final int downMark, final String oAuth) {
		YYIMLogger.v(MessageResDownloadTask.class.getName(), "MessageResDownloadTask syncDownLoad");
		String filePath = attachId;
		String url;
		url = JUMPHelper.getFullFilePath(filePath);
		File cacheFilePath = YMStorageUtil.getCachePath(ctx, type);
		String fileName = attachId + "." + fileExtend;
		if (downMark == DOWNLOAD_ORIGINAL) {
			fileName = FileUtils.appendFileName(fileName, "_original");
		} else if (downMark == DOWNLOAD_THRUMB) {
			fileName = FileUtils.appendFileName(fileName, "_thrumb");
		}
		File destFileFullName = new File(cacheFilePath, fileName);
		long length = 0;
		if (destFileFullName.exists()) {
			length = destFileFullName.length();
		}
		FileCallBack fileCallBack = new FileCallBack(destFileFullName) {

			@Override
			public void onError(Request request, Throwable e) {
				isSuccess = false;
				YYIMLogger.d("下载失败！" + request);
				if (callBack != null) {
					callBack.onFailure(request, e);
				}
			}

			@Override
			public void onProgress(int currentBytes, int totalBytes) {
				if (callBack != null) {
					callBack.onProgress(currentBytes, totalBytes);
				}
			}

			@Override
			public void onSuccess(File file) {
				isSuccess = true;
				localPath = file.getAbsolutePath();
				if (callBack != null) {
					callBack.onSuccess(file.getAbsolutePath());
				}
			}
		};
		if (isInDir(cacheFilePath, destFileFullName) && YMStorageUtil.checkDirPath(cacheFilePath)) {
			Map<String, String> params = new HashMap<>();
			params.put("fromUser",YYIMSessionManager.getInstance().isAnonymous() ?
					JUMPManager.getInstance().getConnection().getUser() :
					YYIMSessionManager.getInstance().getFullAccount());
			switch (downMark) {
				case MessageResDownloadTask.DOWNLOAD_ORIGINAL:  //原图请求
					params.put("mediaType", "1");
					break;
				case MessageResDownloadTask.DOWNLOAD_THRUMB:  //缩略图请求
					params.put("mediaType", "2");
					break;
			}
			params.put("token", oAuth);
			url = UrlUtils.plusExtendUrlParam(url, params);
			BaseBuilder builder = YYHttpClient
					.get().url(url).addHeader("Content-Range", "bytes=" + length + "-");
			try {
				fileCallBack.onSuccess(fileCallBack.parseNetworkResponse(builder.build().execute()));
			} catch (Exception e) {
				fileCallBack.onError(null, e);
			}
		} else {
			fileCallBack.onError(null, new Exception("file can not create"));
		}
	}

	/**
	 * 异步下载。利用callBack，可以接受下载结果。callBack使用参考
	 * {@link #downLoad(Context, YYMessage, int, ResDownloadCallBack)}
	 * 
	 * @param ctx
	 *            应用上下文信息
	 * @param attachId
	 *            文件下载id
	 * @param fileExtend
	 *            文件扩展名
	 * @param type
	 *            文件类型 {@link YYMessage}中的TYPE
	 * @param downMark
	 *            下载标志，默认下载为 {@link #DOWNLOAD_COMPRESS}压缩图,原图
	 *            {@link #DOWNLOAD_ORIGINAL}, 缩略图 {@link #DOWNLOAD_THRUMB}
	 * @param callBack
	 *            下载结果反馈函数
	 */
	public void downLoad(final Context ctx, final String attachId,
			final String fileExtend, final int type, final int downMark, ResDownloadCallBack callBack) {
		// The listener is stored before the token is requested. If the token request fails, only
		// onFailure is called and no download is attempted.
		setCallBack(callBack);
		YYIMSessionManager.getInstance().getToken(false, new YYIMCallBack() {
			@Override
			public void onSuccess(Object obj) {
				String oAuth = (String) obj;
				doDownLoad(ctx, attachId, fileExtend, type, downMark, oAuth);
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				if (MessageResDownloadTask.this.callBack != null) {
					MessageResDownloadTask.this.callBack.onFailure(null, new YYIMMessageException(errorMessage));
				}
			}

			@Override
			public void onProgress(int progress, String statusDesc) {

			}
		});
	}

	/**
	 * 异步下载。利用callBack，可以接受下载结果
	 * 
	 * @param ctx
	 *            应用上下文信息
	 * @param message
	 *            附件消息体
	 * @param downMark
	 *            下载标志，默认下载为 {@link #DOWNLOAD_COMPRESS}压缩图,原图
	 *            {@link #DOWNLOAD_ORIGINAL}, 缩略图 {@link #DOWNLOAD_THRUMB}
	 * @param callBack
	 *            下载结果反馈函数
	 */
	public void downLoad(final Context ctx, final YYMessage message, final int downMark, ResDownloadCallBack callBack) {
		setCallBack(callBack);
		YYIMSessionManager.getInstance().getToken(false, new YYIMCallBack() {
			@Override
			public void onSuccess(Object obj) {
				String oAuth = (String) obj;
				doDownLoad(ctx, message, downMark, oAuth);
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				if (MessageResDownloadTask.this.callBack != null) {
					MessageResDownloadTask.this.callBack.onFailure(null, new YYIMMessageException(errorMessage));
				}
			}

			@Override
			public void onProgress(int progress, String statusDesc) {

			}
		});
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The trailing separator keeps "/cache/img"
	 * from matching "/cache/img2/x". An IOException counts as outside the directory.
	 */
	private static boolean isInDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
