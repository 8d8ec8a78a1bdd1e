/*
 * Sends a file message for a file already uploaded under an attachment id. It builds file content
 * of type 4 and a message from the current user, and stores both the message and a file record in
 * the local database before sending the packet built by the chat manager. If sending throws, the
 * stored message's status is set to 1, so the row exists whether or not the send succeeded.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.net.Uri;

import com.galnovex.sns.im.entity.YYFile;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.util.common.FileUtils;
import com.galnovex.uap.sns.protocol.util.IDMaker;

import java.io.File;

class YYIMChatManagerSendFileMessageThread extends Thread {

    final YYIMChatManager manager;

    final File file;

    final String attachId;

    final String toId;

    final String chatType;

    YYIMChatManagerSendFileMessageThread(YYIMChatManager manager, File file, String attachId, String toId, String chatType) {
        this.manager = manager;
        this.file = file;
        this.attachId = attachId;
        this.toId = toId;
        this.chatType = chatType;
    }

    @Override
    public void run() {
        YYMessageContent messageContent = new YYMessageContent(4);
        messageContent.setFileExtension(FileUtils.getExt(file.getName()));
        messageContent.setFileName(file.getName());
        messageContent.setFileSize(file.length());
        messageContent.setAttachId(attachId);
        messageContent.setLocalFilePath(file.getPath());
        YYMessage message = new YYMessage();
        message.setToId(toId);
        message.setFromId(YYIMSessionManager.getInstance().getUserId());
        message.setMessage(YYMessageContent.parseContent(messageContent));
        message.setStatus(0);
        message.setRes_status(1);
        // A fresh pid from IDMaker keys this message; the receipt listener addresses messages by
        // pid.
        message.setPid(IDMaker.makeId());
        message.setChat_type(chatType);
        // In a group chat the opposite id is set to the sender's own user id; otherwise it is the
        // recipient id.
        if(message.isGroupChat()){
            message.setOppoId(YYIMSessionManager.getInstance().getUserId());
        } else {
            message.setOppoId(toId);
        }
        message.setDirection(1);
        message.setType(4);
        message.setRes_local(file.getPath());
        message.setDate(System.currentTimeMillis());
        message.setRes("android-v2.3");
        // The returned Uri is kept so that the catch block can update exactly this row.
        Uri newMsgUri = YYIMChatDBUtil.addMessageToDB(message);
        if (message.getChatContent().getType() == 4) {
            YYFile file = new YYFile(message);
            YYIMChatDBUtil.insertFile(file);
        }
        try {
            JUMPManager.getInstance().getConnection().sendPacket(manager.combineToMessagePacket(message));
        } catch (Exception e) {
            // mark the stored message as failed
            ContentValues values = new ContentValues();
            values.put("status", 1);
            YYIMChatDBUtil.updateMessage(newMsgUri, values);
        }
    }
}
