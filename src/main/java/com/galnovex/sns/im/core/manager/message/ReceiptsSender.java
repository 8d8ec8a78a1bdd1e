/*
 * Sends a delivery receipt for one live message on its own thread, but only when the message asks
 * for receipts. The receipt carries the original packet id and goes back to the original sender;
 * send failures are logged and dropped.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.sns.im.core.JUMPManager;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.uap.sns.protocol.packet.message.AbstractMessagePacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageReceiptsPacket;

class ReceiptsSender extends Thread {

    final AbstractMessagePacket packet;

    final MessageHandler handler;

    ReceiptsSender(MessageHandler handler, AbstractMessagePacket packet) {
        this.handler = handler;
        this.packet = packet;
    }

    @Override
    public void run() {
        if (packet.isReceipts()) {
            MessageReceiptsPacket receipts = new MessageReceiptsPacket(packet.getId(), "", packet.getFrom(), null);
            try {
                JUMPManager.getInstance().getConnection().sendPacket(receipts);
            } catch (Exception e) {
                YYIMLogger.d(MessageHandler.TAG, e);
            }
        }
    }
}
