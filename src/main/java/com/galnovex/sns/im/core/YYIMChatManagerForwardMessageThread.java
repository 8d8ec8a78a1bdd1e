/*
 * Forwards a stored message. It loads the message by pid and rewrites it as a new outgoing message
 * to toId. It saves the copy, sends it over the JUMP connection, and marks it failed if sending
 * throws.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.net.Uri;

import com.galnovex.sns.im.entity.YYFile;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.uap.sns.protocol.util.IDMaker;

class YYIMChatManagerForwardMessageThread extends Thread {
    final YYIMChatManager manager;

    final String pid;

    final String toId;

    final String chatType;

    YYIMChatManagerForwardMessageThread(YYIMChatManager manager, String pid, String toId, String chatType) {
        this.manager = manager;
        this.pid = pid;
        this.toId = toId;
        this.chatType = chatType;
    }

    @Override
    public void run() {
        YYMessage message = YYIMChatDBUtil.queryMessageByPid(pid);
        message.setToId(toId);
        message.setFromId(YYIMSessionManager.getInstance().getUserId());
        message.setStatus(0);
        // A fresh pid makes the copy a separate row instead of overwriting the source message.
        message.setPid(IDMaker.makeId());
        message.setChat_type(chatType);
        if (message.isGroupChat()) {
            message.setOppoId(YYIMSessionManager.getInstance().getUserId());
        } else {
            message.setOppoId(toId);
        }
        message.setDirection(1);
        message.setDate(System.currentTimeMillis());
        message.setRes("android-v2.3");
        message.setRes_status(1);
        Uri newMsgUri = YYIMChatDBUtil.addMessageToDB(message);
        // Content of type 4 also gets a file record built from the message.
        if (message.getChatContent().getType() == 4) {
            YYFile file = new YYFile(message);
            YYIMChatDBUtil.insertFile(file);
        }
        try {
            // The row is stored before sending, so the failure path has a Uri to update.
            JUMPManager.getInstance().getConnection().sendPacket(manager.combineToMessagePacket(message));
        } catch (Exception e) {
            // mark the stored message as failed
            ContentValues values = new ContentValues();
            // Status 1 replaces the status 0 the row was saved with above.
            values.put("status", 1);
            YYIMChatDBUtil.updateMessage(newMsgUri, values);
        }
    }
}
