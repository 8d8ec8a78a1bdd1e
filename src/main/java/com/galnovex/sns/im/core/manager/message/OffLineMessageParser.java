/*
 * Decodes one page of offline messages on its own thread, stores each through processMessage
 * without live notification, then notifies listeners once. It then either requests the next page
 * or, on the last page, acks the new version and stores it.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMDBNotifier;
import com.galnovex.sns.im.core.YYIMNotifier;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.message.AbstractMessagePacket;
import com.galnovex.uap.sns.protocol.parser.ParserFactory;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketList;

class OffLineMessageParser extends Thread {

    final OffLineMessageCallback callback;
    final String response;

    OffLineMessageParser(OffLineMessageCallback callback, String response) {
        super();
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // A decode failure, or a packet that is not an AbstractMessagePacket, lands in the
            // catch: the page stops and no further page or ack follows.
            PacketList list = ParserFactory.getDefaultDecoder().decode(response);
            YYIMLogger.d(MessageHandler.TAG, "count:" + list.getCount() + "size:" + list.getSize() + "start:" + list.getStart());
            if (list.getPackets() != null) {
                for (JumpPacket p : list.getPackets()) {
                    // false means no receipts and no notification for each offline message.
                    callback.handler.processMessage((AbstractMessagePacket) p, false);
                }
                // Notifications run once per page, and only when the page had a packet list.
                YYIMDBNotifier.getInstance().notifyMessageUpdate();
                YYIMDBNotifier.getInstance().notifyRecentChatChange();
                // 通知NOTIFY更新
                YYIMNotifier.getInstance().notifyOnNewMsg();
            }
            // Count 230, start 0 and size 100 request the page at start 100.
            if (list.getCount() > list.getSize() + list.getStart()) {
                callback.handler.loadOffLineMessage(list.getSize() + list.getStart());
            } else {
                // The ack reads the stored version before the next line overwrites it, so it
                // reports both the old and the new version.
                callback.handler.sendOffLineMessageAck(YYIMChatManager.getInstance()
                                                               .getYmSettings()
                                                               .getMessageVersion(),
                                                       list.getVersion(),
                                                       callback.token);
                YYIMChatManager.getInstance().getYmSettings().setMessageVersion(list.getVersion());
            }
        } catch (Exception e) {
            YYIMLogger.d(MessageHandler.TAG, e);
        }
    }
}
