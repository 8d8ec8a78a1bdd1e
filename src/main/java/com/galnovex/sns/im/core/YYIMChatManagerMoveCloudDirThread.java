/*
 * Moves a cloud-disk folder under another folder on a background thread. After the public-owner
 * permission check, it sends a move packet over the JUMP connection. Once the call returns, it
 * rewrites the folder's local parent id and notifies cloud-file observers. The outcome goes to the
 * optional callback.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.text.TextUtils;

import com.galnovex.sns.im.entity.YYCloudFile;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.attachment.DirectoryOperationPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.OperationPacket;

class YYIMChatManagerMoveCloudDirThread extends Thread {
   private final YYIMChatManager chatManager;
   private final String owner;
   private final YYIMCallBack yyimCallBack;
   private final String dirId;
   private final String newDirId;

   YYIMChatManagerMoveCloudDirThread(YYIMChatManager manager, String owner, YYIMCallBack callBack, String dirId, String newDirId) {
      this.chatManager = manager;
      this.owner = owner;
      this.yyimCallBack = callBack;
      this.dirId = dirId;
      this.newDirId = newDirId;
   }

   public void run() {
      if(this.owner.equals("cloud_disk_pub_owner") && !this.chatManager.getYmSettings().isCloudDiskPublicManager(YYIMSessionManager.getInstance().getUserId())) {
         if(this.yyimCallBack != null) {
            this.yyimCallBack.onError(8006, "您没有权限操作");
         }
      } else {
         DirectoryOperationPacket packet = new DirectoryOperationPacket();
         packet.setDirId(this.dirId);
         packet.setOwner(JUMPHelper.getCloudDiskOwner(this.owner));
         packet.setNewDirId(this.newDirId);
         // dirId is the folder being moved and newDirId is its new parent.
         packet.setOperation(OperationPacket.Operation.move);

         try {
            // Throws on failure, so the local parent id changes only after the server has accepted
            // the move.
            JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet).nextResultOrThrow();
            ContentValues values = new ContentValues();
            values.put(YYCloudFile.PARENTDIRID, this.newDirId);
            // Only the moved folder's own row changes here; the modify dates of the old and new
            // parents are left as they were.
            YYIMChatDBUtil.updateCloudDirFile(this.dirId, this.owner, values);
            // Observers are notified after the parent id update, so they see the folder in its new
            // place.
            YYIMDBNotifier.getInstance().notifyCloudFile();
            if(this.yyimCallBack != null) {
               this.yyimCallBack.onSuccess((Object)null);
               return;
            }
         } catch (Exception e) {
            if(this.yyimCallBack != null) {
               // Reports 8005 with the exception text, or the default text when that text is
               // empty.
               this.yyimCallBack.onError(8005, TextUtils.isEmpty(e.getMessage())?"移动文件夹失败":e.getMessage());
               return;
            }
         }
      }

   }
}
