package com.dorlavo.beiligong.yyimsdk.adapter.chat.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.dorlavo.beiligong.yyimsdk.ResourceUtil;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MediaMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MediaRowViewHolder;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.MessageEnum;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.http.Request;
import com.galnovex.sns.im.util.common.ToastUtil;
import com.galnovex.sns.im.util.message.ResHttpCallBack;

import java.io.File;

/**
 * 文件消息：显示文件名和大小，点击用系统应用打开（本地没有时先下载）
 */
public abstract class FileMessageRow extends MediaMessageRow {

	protected FileMessageRow(Context context, boolean sent, MessageEnum rowType) {
		super(context, sent, rowType);
	}

	@Override
	protected void bindContent(MediaRowViewHolder holder, final YYMessage message) {
		YYMessageContent content = message.getChatContent();
		// formatFileSize turns the byte count into readable KB or MB text for the label.
		holder.rowText.setText("[文件] " + content.getFileName() + " ("
				+ Formatter.formatFileSize(getContext(), content.getFileSize()) + ")");
		holder.viewFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				String path = message.getRes_local();
				// An existing local file opens at once and skips both the toast and the download.
				if (!TextUtils.isEmpty(path) && new File(path).exists()) {
					open(path);
					return;
				}
				ToastUtil.showShort(getContext(), "正在下载文件…");
				ResourceUtil.doResourceAsyncDownLoad(getContext(), message, false, new ResHttpCallBack.ResDownloadCallBack() {
					@Override
					public void onProgress(int current, int total) {
					}

					@Override
					public void onSuccess(final String result) {
						// Remembering the path means later taps open the file directly.
						message.setRes_local(result);
						// Posting onto the tapped view's queue runs startActivity on the UI
						// thread, whatever thread delivers the callback.
						v.post(new Runnable() {
							@Override
							public void run() {
								open(result);
							}
						});
					}

					@Override
					public void onFailure(Request request, Throwable e) {
					}
				});
			}
		});
	}

	private void open(String path) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		try {
			// startActivity throws when no app handles the type, and that case shows a toast
			// instead.
			getContext().startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showShort(getContext(), "没有可以打开该文件的应用");
		}
	}
}
