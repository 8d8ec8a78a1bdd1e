/*
 * Moves one cloud-disk file to another folder on a background thread. After the public-owner
 * check, it sends a move packet naming the attachment, the source folder, the target folder and
 * the mapped owner. It then rewrites the local row from the returned attachment and stamps both
 * folders with the server timestamp. Last, it notifies cloud-file observers. Failures are logged
 * and reported to the optional callback.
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

class YYIMChatManagerMoveCloudFileThread extends Thread {
    final YYIMChatManager chatManager;
    final String attachId;
    final String dirId;
    final String newDirId;
    final String owner;
    final YYIMCallBack yyimCallBack;

    YYIMChatManagerMoveCloudFileThread(YYIMChatManager chatManager, String owner, YYIMCallBack yyimCallBack, String attachId, String dirId, String newDirId) {
        this.chatManager = chatManager;
        this.owner = owner;
        this.yyimCallBack = yyimCallBack;
        this.attachId = attachId;
        this.dirId = dirId;
        this.newDirId = newDirId;
    }

    public void run() {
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
        responsePacket.setOperation(Operation.move);
        responsePacket.setNewDirId(this.newDirId);
        try {
            OperationResultPacket operationResultPacket = (OperationResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(responsePacket).nextResultOrThrow();
            // The file is built from the attachment in the result, with the source dirId and the
            // mapped owner; updateCloudFile then receives newDirId as the target folder.
            YYCloudFile newFile = new YYCloudFile(this.dirId, JUMPHelper.getCloudDiskOwner(this.owner), operationResultPacket.getAttach());
            YYIMChatDBUtil.updateCloudFile(newFile, this.newDirId);
            ContentValues values = new ContentValues();
            values.put(YYCloudFile.MODIFY_DATE, Long.valueOf(operationResultPacket.getTs()));
            // The target and source folders both get the same server ts as their modify date,
            // since both listings changed.
            YYIMChatDBUtil.updateCloudDirFile(this.newDirId, this.owner, values);
            YYIMChatDBUtil.updateCloudDirFile(this.dirId, this.owner, values);
            // Observers are told once, after all the local writes.
            YYIMDBNotifier.getInstance().notifyCloudFile();
            if (this.yyimCallBack != null) {
                this.yyimCallBack.onSuccess(null);
            }
        } catch (Exception e) {
            YYIMLogger.d("YYIMChatManager", "moveCloudFile : " + (TextUtils.isEmpty(e.getMessage()) ? "移动失败" : e.getMessage()));
            if (this.yyimCallBack != null) {
                // Reports 8004 with the exception text, or the default text if that text is null
                // or empty.
                this.yyimCallBack.onError(8004, TextUtils.isEmpty(e.getMessage()) ? "移动失败" : e.getMessage());
            }
        }
    }
}
