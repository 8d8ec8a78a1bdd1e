/*
 * Downloads a message's attached resource off the calling thread and records the result on that
 * message's database row, which the given Uri identifies. execute queues a task on one static
 * single-thread executor, so downloads from every instance run one after another in submission
 * order. Content types 8 and 16, and any type other than 32, use an asynchronous download whose
 * callback writes res_status 1 with the local path, or res_status 2 on failure. Type 32 instead
 * fetches each cover thumbnail synchronously inside the task and updates the row after each one.
 */
package com.galnovex.sns.im.core.manager.message;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.galnovex.sns.im.core.YYIMChat;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.entity.YYMessagePubContent;
import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.message.MessageResDownloadTask;
import com.galnovex.sns.im.util.message.ResHttpCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ResourceDownloadTask {

	static final String TAG = ResourceDownloadTask.class.getSimpleName();

	/**
	 * Shared by all instances, so a slow download delays every download queued after it.
	 */
	private static ExecutorService service = Executors
			.newSingleThreadExecutor();

	/**
	 * os must hold the YYMessage first and the Uri of its row second; any further elements are
	 * ignored.
	 */
	public void execute(final Object... os) {
		service.submit(new Runnable() {

			@Override
			public void run() {

				final YYMessage message = (YYMessage) os[0];
				final Uri uri = (Uri) os[1];
				YYMessageContent messageContent = message.getChatContent();

				ResHttpCallBack.ResDownloadCallBack downloadCallBack = new ResHttpCallBack.ResDownloadCallBack() {

					@Override
					public void onFailure(Request request, Throwable e) {
						YYIMLogger.d(TAG, "资源下载失败!", e);
						ContentValues values = new ContentValues();
						values.put("res_status", 2);
						YYIMChatDBUtil.updateMessage(uri, values);
					}

					@Override
					public void onProgress(int currentBytes, int totalBytes) {

					}

					@Override
					public void onSuccess(String newDownloadFilePath) {
						YYIMLogger.d("newDownloadFilePath:"
								+ newDownloadFilePath);
						ContentValues values = new ContentValues();
						// 人为的更改本条消息下载完毕，可以显示文件
						values.put("res_status", 1);
						if (message.getType() == 8) {
							values.put(
									"res_thumb_local",
									newDownloadFilePath);
						} else {
							values.put(
									"res_local",
									newDownloadFilePath);
						}
						YYIMChatDBUtil.updateMessage(uri, values);
					}

				};

				// Exceptions thrown while starting a download or building the JSON are only
				// logged; the row changes only through the callback or the per-thumbnail update.
				try {
					MessageResDownloadTask messageResDownloadTask = new MessageResDownloadTask();
                    if (messageContent.getType() == 8) {
                        // Content type 8 fetches the attachment by its id and extension; type 16
                        // fetches the single cover thumbnail as jpg.
                        messageResDownloadTask.downLoad(YYIMChat.getInstance().getAppContext(), messageContent.getAttachId(), messageContent.getFileExtension(), message.getType(), 2, downloadCallBack);
                    }
                    else if(messageContent.getType() == 16){
                        messageResDownloadTask.downLoad(YYIMChat.getInstance().getAppContext(), messageContent.getMessagePubContent().getCoverThumbId(), "jpg", message.getType(), 2, downloadCallBack);
                    }else if(messageContent.getType() == 32){
                        // each cover thumbnail is fetched synchronously; local paths are kept as JSON keyed by thumb id
                        for (YYMessagePubContent pubContent : messageContent.getPubContentMap()){
                            messageResDownloadTask.syncDownLoad(YYIMChat.getInstance().getAppContext(), pubContent.getCoverThumbId(), "jpg", message.getType(), 2);
                            // Once syncDownLoad returns, getFilePath gives that download's path;
                            // an empty path is treated as a failed thumbnail.
                            String filePath = messageResDownloadTask.getFilePath();
                            ContentValues values = new ContentValues();
                            if(!TextUtils.isEmpty(filePath)) {
                                values.put(
                                        "res_status",
                                        1);
                                // res_local builds up across loop iterations: if thumbnails a and
                                // then b both succeed, the row holds {"a":pathA} after the first
                                // update and {"a":pathA,"b":pathB} after the second. A non-empty
                                // res_local must already be a JSON object, or the constructor
                                // throws and the loop ends.
                                if (!TextUtils.isEmpty(message.getRes_local())) {
                                    JSONObject json = new JSONObject(message.getRes_local());
                                    json.put(
                                            pubContent.getCoverThumbId(), filePath
                                    );
                                    message.setRes_local(json.toString());
                                } else {
                                    JSONObject json = new JSONObject();
                                    json.put(
                                            pubContent.getCoverThumbId(), filePath
                                    );
                                    message.setRes_local(json.toString());
                                }
                                values.put(
                                        "res_local", message.getRes_local());
                            }
                            else{
                                // A failed thumbnail writes only res_status 2, so earlier paths
                                // stay stored; a later success sets res_status back to 1, so the
                                // row ends with the status of the last thumbnail.
                                values.put(
                                        "res_status",
                                        2);
                            }

                            YYIMChatDBUtil.updateMessage(uri, values);
                        }
                    }
					else {
                        // Every other content type downloads the attachment the same way as type 8
                        // but passes 0 instead of 2 as the fifth argument.
                        messageResDownloadTask.downLoad(YYIMChat.getInstance().getAppContext(), messageContent.getAttachId(), messageContent.getFileExtension(), message.getType(), 0, downloadCallBack);
                    }
				} catch (Exception e) {
					YYIMLogger.d(TAG, "资源下载失败!", e);
				}

			}

		});

	}
}
