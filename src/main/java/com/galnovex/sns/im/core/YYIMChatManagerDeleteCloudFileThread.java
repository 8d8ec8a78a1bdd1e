/*
 * Deletes one file from a cloud-disk folder on a background thread. It checks public-owner rights,
 * then sends a delete packet naming the attachment, the folder and the mapped owner. It then
 * removes the local row and sets the folder's modify date to the server timestamp from the result.
 * Failures are logged and passed to the optional callback.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.text.TextUtils;

import com.galnovex.sns.im.entity.YYCloudFile;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentOperationPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.OperationPacket.Operation;
import com.galnovex.uap.sns.protocol.packet.attachment.OperationResultPacket;

class YYIMChatManagerDeleteCloudFileThread extends Thread {
    final YYIMChatManager chatManager;
    final String attachId;
    final String dirId;
    final String owner;
    final YYIMCallBack yyimCallBack;

    YYIMChatManagerDeleteCloudFileThread(YYIMChatManager chatManager, String owner, YYIMCallBack yyimCallBack, String attachId, String dirId) {
        this.chatManager = chatManager;
        this.owner = owner;
        this.yyimCallBack = yyimCallBack;
        this.attachId = attachId;
        this.dirId = dirId;
    }

    public void run() {
        // Public-owner requests stop here with 8006 unless the session user is a cloud disk public
        // manager; no packet is sent.
        if (this.owner.equals("cloud_disk_pub_owner") && !this.chatManager.getYmSettings().isCloudDiskPublicManager(YYIMSessionManager.getInstance().getUserId())) {
            if (this.yyimCallBack != null) {
                this.yyimCallBack.onError(8006, "您没有权限操作");
            }
            return;
        }
        AttachmentOperationPacket responsePacket = new AttachmentOperationPacket();
        responsePacket.setAttachId(this.attachId);
        responsePacket.setDirId(this.dirId);
        responsePacket.setOwner(JUMPHelper.getCloudDiskOwner(this.owner));
        responsePacket.setOperation(Operation.delete);
        try {
            // Throws when the request fails, so the local row is removed only after a successful
            // delete.
            OperationResultPacket operationResultPacket = (OperationResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(responsePacket).nextResultOrThrow();
            YYIMChatDBUtil.deleteCloudFile(this.attachId, this.dirId, this.owner);
            ContentValues values = new ContentValues();
            values.put(YYCloudFile.MODIFY_DATE, Long.valueOf(operationResultPacket.getTs()));
            // The containing folder gets the result's ts as its modify date, which keeps it in
            // step with the server after the removal.
            YYIMChatDBUtil.updateCloudDirFile(this.dirId, this.owner, values);
            if (this.yyimCallBack != null) {
                this.yyimCallBack.onSuccess(null);
            }
        } catch (Exception e) {
            YYIMLogger.d("YYIMChatManager", "deleteCloudFile :" + (TextUtils.isEmpty(e.getMessage()) ? "删除失败" : e.getMessage()));
            if (this.yyimCallBack != null) {
                // Reports 8004 with the exception text, or the default text if that text is null
                // or empty; the same text was logged just above.
                this.yyimCallBack.onError(8004, TextUtils.isEmpty(e.getMessage()) ? "删除失败" : e.getMessage());
            }
        }
    }
}
