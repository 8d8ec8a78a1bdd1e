/*
 * Deletes a cloud-disk folder on a background thread. The public owner needs manager rights. A
 * delete packet is then sent over the JUMP connection, and once the server answers, the local rows
 * belonging to that folder are removed. Errors go to the optional callback.
 */
package com.galnovex.sns.im.core;

import android.text.TextUtils;

import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.attachment.DirectoryOperationPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.OperationPacket;

class YYIMChatManagerDeleteCloudDirThread extends Thread {
   private final YYIMChatManager chatManager;
   private final String owner;
   private final YYIMCallBack yyimCallBack;
   private final String dirId;

   YYIMChatManagerDeleteCloudDirThread(YYIMChatManager manager, String owner, YYIMCallBack callBack, String dirId) {
      this.chatManager = manager;
      this.owner = owner;
      this.yyimCallBack = callBack;
      this.dirId = dirId;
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
         packet.setOperation(OperationPacket.Operation.delete);

         try {
            // The result itself is not used; the call only has to return without throwing before
            // the local rows are removed.
            JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet).nextResultOrThrow();
            // Local deletion runs only after the server has answered, so a failed request leaves
            // the local copy intact.
            YYIMChatDBUtil.deleteBelongToCloudDirFile(this.dirId, this.owner);
            if(this.yyimCallBack != null) {
               this.yyimCallBack.onSuccess((Object)null);
            }
         } catch (Exception e) {
            if(this.yyimCallBack != null) {
               // Uses the exception text, or the default message when that text is null or empty.
               this.yyimCallBack.onError(8005, TextUtils.isEmpty(e.getMessage())?"删除文件夹失败":e.getMessage());
            }
         }
      }

   }
}
