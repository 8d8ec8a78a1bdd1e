/*
 * Tells the sender of a message, from a background thread, that the message with the given pid was
 * read, by sending a receipt packet with the read state to the processed user id.
 */
package com.galnovex.sns.im.core;

import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.message.MessageReceiptsPacket;

class YYIMChatManagerSendReadReceiptThread extends Thread {
   private final YYIMChatManager chatManager;
   private final String pid;
   private final String toJid;

   YYIMChatManagerSendReadReceiptThread(YYIMChatManager manager, String pid, String toJid) {
      this.chatManager = manager;
      this.pid = pid;
      this.toJid = toJid;
   }

   public void run() {
      MessageReceiptsPacket packet = new MessageReceiptsPacket(this.pid, (String)null, JUMPHelper.processUserId(this.toJid), MessageReceiptsPacket.STATE_READED);
      try {
         // The packet is only sent, not awaited: no reply is collected and failures are just
         // logged.
         JUMPManager.getInstance().getConnection().sendPacket(packet);
      } catch (Exception e) {
         YYIMLogger.d("YYIMChatManager", e);
      }

   }
}
