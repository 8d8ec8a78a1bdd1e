/*
 * Passes a presence packet to the handler's removal path only when the sender address contains
 * "pubaccount" and the type is unsubscribed; all other presence packets are ignored.
 */
package com.galnovex.sns.im.core.manager.pubaccount;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresencePacket;

import org.jump.PacketListener;

class PubAccountRemoveListener implements PacketListener {
    final PubAccountHandler handler;

    PubAccountRemoveListener(PubAccountHandler handler) {
        this.handler = handler;
    }

    @Override
    public void processPacket(JumpPacket packet) {
        PresencePacket presence = (PresencePacket) packet;
        if (presence.getFrom().contains("pubaccount")) {
            if (presence.getType().equals(PresencePacket.Type.unsubscribed)) {
                handler.processPubAccountRemovePacket(presence);
            }
        }
    }
}
