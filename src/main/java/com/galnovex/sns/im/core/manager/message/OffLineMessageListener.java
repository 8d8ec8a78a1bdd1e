/*
 * Starts an offline-message load from the first page whenever a MessageNotifyPacket arrives on the
 * connection.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageNotifyPacket;

import org.jump.PacketListener;

class OffLineMessageListener implements PacketListener {

    final MessageHandler handler;

    OffLineMessageListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void processPacket(JumpPacket packet) {
        if (packet instanceof MessageNotifyPacket) {
            // Start 0 loads from the beginning; later pages follow from OffLineMessageParser.
            handler.loadOffLineMessage(0);
        }
    }
}
