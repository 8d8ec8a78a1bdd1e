/*
 * Passes live chat, group, public-account and carbon packets from the connection to MessageHandler
 * as messages that notify.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.message.AbstractMessagePacket;

import org.jump.PacketListener;

class ChatListener implements PacketListener {

    final MessageHandler handler;

    ChatListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void processPacket(JumpPacket packet) {
        if (packet instanceof AbstractMessagePacket) {
            AbstractMessagePacket message = (AbstractMessagePacket) packet;
            // true marks the message as live, so a receipt may be sent and the chat manager is
            // notified after storing.
            handler.processMessage(message, true);
        }
    }
}
