/*
 * Starts a background download of a message's attachment through the SDK download task. The
 * boolean picks the compressed or the original variant, and the callback receives the local path.
 */
package com.dorlavo.beiligong.yyimsdk;

import android.content.Context;

import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.util.message.MessageResDownloadTask;
import com.galnovex.sns.im.util.message.ResHttpCallBack;

/**
 * 消息附件（图片、语音、文件）的后台下载
 */
public class ResourceUtil {

	/** 下载消息的附件，isCompress为true时下载压缩图，否则下载原文件；结果经callBack返回本地路径 */
	public static void doResourceAsyncDownLoad(Context context, YYMessage message, boolean isCompress,
			ResHttpCallBack.ResDownloadCallBack callBack) {
		// Each call builds its own task object and maps true to DOWNLOAD_COMPRESS and false to
		// DOWNLOAD_ORIGINAL.
		new MessageResDownloadTask().downLoad(context, message,
				isCompress ? MessageResDownloadTask.DOWNLOAD_COMPRESS : MessageResDownloadTask.DOWNLOAD_ORIGINAL, callBack);
	}
}
