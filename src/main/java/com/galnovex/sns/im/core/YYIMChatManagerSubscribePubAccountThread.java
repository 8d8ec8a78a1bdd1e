/*
 * Subscribes the current user to a public account by sending it a subscribe presence and waiting
 * for the server's reply.
 */
package com.galnovex.sns.im.core;

import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.presence.PresencePacket;

import org.jump.JUMPException;

class YYIMChatManagerSubscribePubAccountThread extends Thread {

    final YYIMChatManager manager;

    final String accountId;

    final YYIMCallBack yyimCallBack;

    YYIMChatManagerSubscribePubAccountThread(YYIMChatManager manager, String accountId, YYIMCallBack yyimCallBack) {
        this.manager = manager;
        this.accountId = accountId;
        this.yyimCallBack = yyimCallBack;
    }

    @Override
    public void run() {
        PresencePacket packet = new PresencePacket();
        packet.setType(PresencePacket.Type.subscribe);
        packet.setTo(JUMPHelper.processPubAccountId(accountId));
        try {
            PresencePacket resultPacket = (PresencePacket) JUMPManager.getInstance().getConnection()
                    .createPacketCollectorAndSend(packet).nextResultOrThrow();
            // Only a reply of type subscribed calls onSuccess; any other reply type leaves the
            // callback uncalled.
            if (resultPacket.getType().equals(PresencePacket.Type.subscribed) && yyimCallBack != null) {
                yyimCallBack.onSuccess("关注成功");
            }
        } catch (JUMPException.NotConnectedException e) {
            // Not being connected reports 4001; every other exception, including a missing
            // response, reports 0 with the exception's message.
            if (yyimCallBack != null) {
                yyimCallBack.onError(4001, "未连接");
            }
        } catch (Exception e) {
            if (yyimCallBack != null) {
                yyimCallBack.onError(0, e.getMessage());
            }
        }
    }
}
