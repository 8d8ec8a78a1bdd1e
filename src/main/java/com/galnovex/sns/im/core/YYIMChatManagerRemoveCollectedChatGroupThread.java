/*
 * Removes a chat group from the user's collected groups: sends a MUC collect packet of type remove
 * to the group and, once the server answers, clears the group's type in the local database and
 * reports to the callback.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;

import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.muc.MUCCollectPacket;

class YYIMChatManagerRemoveCollectedChatGroupThread extends Thread {
   private final YYIMChatManager chatManager;
   private final String chatgroupId;
   private final YYIMCallBack yyimCallBack;

   YYIMChatManagerRemoveCollectedChatGroupThread(YYIMChatManager manager, String chatgroupId, YYIMCallBack callBack) {
      this.chatManager = manager;
      this.chatgroupId = chatgroupId;
      this.yyimCallBack = callBack;
   }

   public void run() {
      MUCCollectPacket packet = new MUCCollectPacket();
      packet.setType(MUCCollectPacket.Type.remove);
      packet.setTo(JUMPHelper.processChatGroupId(this.chatgroupId));

      try {
         // nextResultOrThrow blocks until the reply arrives and throws on failure, so the local
         // row is changed only after the server has accepted the removal.
         JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet).nextResultOrThrow();
         ContentValues values = new ContentValues();
         // 0 marks the chat group as no longer collected
         values.put("chat_group_type", Integer.valueOf(0));
         YYIMChatDBUtil.updateChatGroup(this.chatgroupId, values);
         if(this.yyimCallBack != null) {
            this.yyimCallBack.onSuccess((Object)null);
         }
      } catch (Exception e) {
         // On any failure the local row stays unchanged and the callback gets 5008.
         YYIMLogger.d(e);
         if(this.yyimCallBack != null) {
            this.yyimCallBack.onError(5008, "移除房间失败");
         }
      }

   }
}
