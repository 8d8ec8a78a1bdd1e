/*
 * Sorts presence packets for the roster handler. Available and unavailable packets update a
 * contact's online state, subscribe requests go to the subscription-mode reply logic, and
 * subscribed packets create the acceptance message; other types are dropped.
 */
package com.galnovex.sns.im.core.manager.roster;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresencePacket;

import org.jump.JUMPException;
import org.jump.PacketListener;

class PresencePacketPacketListener implements PacketListener {
    final RosterHanler handler;

    PresencePacketPacketListener(RosterHanler hanler) {
        this.handler = hanler;
    }

    @Override
    public void processPacket(JumpPacket packet) throws JUMPException.NotConnectedException {
        PresencePacket presence = (PresencePacket) packet;
        // The online check runs first, so an available packet never reaches the subscribe
        // branches.
        if (presence.available() || presence.getType() == PresencePacket.Type.unavailable) {
            handler.processOnlinePacket(presence);
        } else {
            if (presence.getType() == PresencePacket.Type.subscribe) {
                handler.processSubscribePacket(presence);
            } else if (presence.getType() == PresencePacket.Type.subscribed) {
                handler.processSubscribedPacket(presence);
            }
        }
    }
}
