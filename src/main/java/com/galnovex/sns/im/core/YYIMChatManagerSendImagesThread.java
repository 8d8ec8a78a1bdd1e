/*
 * Sends a batch of local images as separate image messages with content type 8, one after another
 * on a background thread. Original images are copied unchanged into the SDK image folder under a
 * random UUID name. Other images are decoded within a 640 by 640 limit, turned upright from their
 * stored rotation, compressed into that folder and then freed. Each prepared copy is handed to the
 * chat manager's sendMessage with the same callback.
 */
package com.galnovex.sns.im.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.common.FileUtils;
import com.galnovex.sns.im.util.common.LocalBigImageUtil;
import com.galnovex.sns.im.util.common.YMStorageUtil;

import java.io.File;
import java.util.UUID;

class YYIMChatManagerSendImagesThread extends Thread {

    final YYIMChatManager manager;

    final String[] imagePaths;

    final boolean isOriginal;

    final String chatId;

    final String chatType;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerSendImagesThread(YYIMChatManager manager, String[] imagePaths, boolean isOriginal, String chatId, String chatType, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.imagePaths = imagePaths;
        this.isOriginal = isOriginal;
        this.chatId = chatId;
        this.chatType = chatType;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        for (int i = 0; i < imagePaths.length; i++) {
            String imagePath = imagePaths[i];
            // Null or empty paths are skipped, with no message and no callback.
            if (!TextUtils.isEmpty(imagePath)) {
                YYMessageContent messageContent = new YYMessageContent(8);
                // Adding the index gives each image in the batch a distinct dateline: the third
                // image (i = 2) gets its content's dateline plus 2.
                messageContent.setDateline(messageContent.getDateline() + i);
                messageContent.setOriginal(isOriginal ? 1 : 0);
                if (isOriginal) {
                    // The extension is the text after the last dot, e.g. jpg for
                    // /sdcard/a.b/pic.jpg; with no dot at all, lastIndexOf returns -1 and the
                    // whole path is used.
                    String postfix = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                    File file = new File(YMStorageUtil.getImagePath(YYIMChat.getInstance().getAppContext()), UUID.randomUUID().toString() + "." + postfix);
                    FileUtils.copyFile(imagePath, file.getPath());
                    messageContent.setLocalFilePath(file.getPath());
                    messageContent.setOriginal(1);
                } else {
                    String postfix = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                    File file = new File(YMStorageUtil.getImagePath(YYIMChat.getInstance().getAppContext()), UUID.randomUUID().toString() + "." + postfix);
                    Bitmap bmp = LocalBigImageUtil.getBitmapFromFile(imagePath, 640, 640);
                    if (bmp == null) {
                        YYIMLogger.d("YYIMChatManager", " LocalBigImageUtil.getBitmapFromFile()图片加载失败:" + imagePath);
                        // An image that cannot be decoded is logged and skipped, and the loop
                        // moves on to the next path.
                        continue;
                    }
                    int degree = LocalBigImageUtil.readPictureDegree(imagePath);
                    if (degree > 0) {
                        bmp = LocalBigImageUtil.rotateBitmap(bmp, degree);
                    }
                    FileUtils.compressBmpToFile(bmp, file);
                    if (null != bmp) {
                        bmp.recycle();
                    }
                    messageContent.setLocalFilePath(file.getPath());
                    messageContent.setOriginal(0);
                }
                manager.sendMessage(chatId, chatType, messageContent, yyimCallBack);
            }
        }
    }
}
