/*
 * Renames a cloud-disk file on the server and mirrors the change locally, using the same
 * public-owner permission check as directory renaming. After the server replies, the parent
 * directory's modify date is updated, then the file's modify date and name; cloud file observers
 * are notified and the callback gets the requested name. Any failure yields 8005.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.text.TextUtils;

import com.galnovex.sns.im.entity.YYCloudFile;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentOperationPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.OperationPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.OperationResultPacket;

class YYIMChatManagerRenameCloudFileThread extends Thread {
   private final YYIMChatManager chatManager;
   private final String owner;
   private final YYIMCallBack yyimCallBack;
   private final String attachId;
   private final String dirId;
   private final String name;

   YYIMChatManagerRenameCloudFileThread(YYIMChatManager manager, String owner, YYIMCallBack callBack, String attachId, String dirId, String name) {
      this.chatManager = manager;
      this.owner = owner;
      this.yyimCallBack = callBack;
      this.attachId = attachId;
      this.dirId = dirId;
      this.name = name;
   }

   public void run() {
      if(this.owner.equals("cloud_disk_pub_owner") && !this.chatManager.getYmSettings().isCloudDiskPublicManager(YYIMSessionManager.getInstance().getUserId())) {
         if(this.yyimCallBack != null) {
            this.yyimCallBack.onError(8006, "您没有权限操作");
         }
      } else {
         AttachmentOperationPacket packet = new AttachmentOperationPacket();
         packet.setAttachId(this.attachId);
         packet.setDirId(this.dirId);
         // The packet uses the JUMPHelper-mapped owner, while the database calls below keep the
         // raw owner.
         packet.setOwner(JUMPHelper.getCloudDiskOwner(this.owner));
         packet.setName(this.name);
         packet.setOperation(OperationPacket.Operation.rename);

         try {
            OperationResultPacket resultPacket = (OperationResultPacket)JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet).nextResultOrThrow();
            ContentValues values = new ContentValues();
            values.put(YYCloudFile.MODIFY_DATE, Long.valueOf(resultPacket.getTs()));
            // One ContentValues serves both rows. The directory is updated before the name is
            // added, so it gets only the modify date, while the file gets both date and name;
            // moving the NAME put above this line would also write the file name into the
            // directory update.
            YYIMChatDBUtil.updateCloudDirFile(this.dirId, this.owner, values);
            values.put(YYCloudFile.NAME, resultPacket.getAttach().getName());
            YYIMChatDBUtil.updateCloudFile(this.attachId, this.dirId, this.owner, values);
            YYIMDBNotifier.getInstance().notifyCloudFile();
            if(this.yyimCallBack != null) {
               this.yyimCallBack.onSuccess(this.name);
            }
         } catch (Exception e) {
            if(this.yyimCallBack != null) {
               // An exception with no message reports a fixed fallback text instead.
               this.yyimCallBack.onError(8005, TextUtils.isEmpty(e.getMessage())?"重命名失败":e.getMessage());
            }
         }
      }

   }
}
