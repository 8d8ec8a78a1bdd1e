/*
 * Creates a folder in the cloud disk on a background thread. The public owner first needs a
 * manager check. A create packet is then sent over the JUMP connection and the thread waits for
 * the result. The new folder is stored locally, and the parent folder's modify date is set to the
 * server timestamp. Success and failure go to the optional callback.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.text.TextUtils;

import com.galnovex.sns.im.entity.YYCloudFile;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.attachment.DirectoryOperationPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.OperationPacket.Operation;
import com.galnovex.uap.sns.protocol.packet.attachment.OperationResultPacket;

class YYIMChatManagerCreateCloudDirThread extends Thread {
    final YYIMChatManager chatManager;
    final String name;
    final String newDirId;
    final String owner;
    final YYIMCallBack yyimCallBack;

    YYIMChatManagerCreateCloudDirThread(YYIMChatManager chatManager, String owner, YYIMCallBack yyimCallBack, String name, String newDirId) {
        this.chatManager = chatManager;
        this.owner = owner;
        this.yyimCallBack = yyimCallBack;
        this.name = name;
        this.newDirId = newDirId;
    }

    public void run() {
        // Only the owner "cloud_disk_pub_owner" needs the manager check against the current
        // session user; other owners go straight to the request.
        if (this.owner.equals("cloud_disk_pub_owner") && !this.chatManager.getYmSettings().isCloudDiskPublicManager(YYIMSessionManager.getInstance().getUserId())) {
            if (this.yyimCallBack != null) {
                this.yyimCallBack.onError(8006, "您没有权限操作");
            }
            return;
        }
        DirectoryOperationPacket responsePacket = new DirectoryOperationPacket();
        responsePacket.setOperation(Operation.create);
        responsePacket.setName(this.name);
        // The packet carries the owner as mapped by JUMPHelper, while the local rows keep the raw
        // owner value.
        responsePacket.setOwner(JUMPHelper.getCloudDiskOwner(this.owner));
        // newDirId is the parent in which the folder is created, not the new folder's id; that id
        // comes back in the result.
        responsePacket.setNewDirId(this.newDirId);
        try {
            // Blocks until a result arrives; nextResultOrThrow throws on failure, which jumps to
            // the catch and skips all local writes.
            OperationResultPacket operationResultPacket = (OperationResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(responsePacket).nextResultOrThrow();
            YYCloudFile instance = new YYCloudFile();
            instance.setName(operationResultPacket.getDirectory().getName());
            instance.setParentOwner(this.owner);
            instance.setParentDirId(this.newDirId);
            instance.setId(operationResultPacket.getDirectory().getDirId());
            instance.setDir(true);
            // The modify date comes from the result packet's ts, and the create date from the
            // returned directory.
            instance.setModifyDate(operationResultPacket.getTs());
            instance.setCreatorDate(operationResultPacket.getDirectory().getCreateDate());
            YYIMChatDBUtil.insertOrUpdateCloudFile(instance);
            ContentValues contentValues = new ContentValues();
            contentValues.put(YYCloudFile.MODIFY_DATE, Long.valueOf(operationResultPacket.getTs()));
            // The parent folder gets the same server timestamp, so its modify date matches the
            // change just made.
            YYIMChatDBUtil.updateCloudDirFile(this.newDirId, this.owner, contentValues);
            if (this.yyimCallBack != null) {
                this.yyimCallBack.onSuccess(null);
            }
        } catch (Exception e) {
            if (this.yyimCallBack != null) {
                // Any exception is reported as 8007 with a fixed message, including a failing
                // database write after the server succeeded; the exception text only goes to the
                // log.
                this.yyimCallBack.onError(8007, "创建文件夹失败");
            }
            YYIMLogger.d("YYIMChatManager", "createCloudFile :" + (TextUtils.isEmpty(e.getMessage()) ? "创建文件夹失败" : e.getMessage()));
        }
    }
}
