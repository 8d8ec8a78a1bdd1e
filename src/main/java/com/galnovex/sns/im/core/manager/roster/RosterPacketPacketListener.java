/*
 * Turns two-way roster packets into roster table changes. An item is kept when its subscription is
 * both or its recv or ask equals 1. A kept item updates the stored row if one with a non-empty
 * roster id exists for the bare jid, and is inserted otherwise. Any other item removes the
 * contact.
 */
package com.galnovex.sns.im.core.manager.roster;

import android.text.TextUtils;

import com.galnovex.sns.im.core.YYIMProviderHandler;
import com.galnovex.sns.im.entity.YYRoster;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.RosterItem;
import com.galnovex.uap.sns.protocol.packet.IQ.roster.RosterPacket;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;

import org.jump.PacketListener;

class RosterPacketPacketListener implements PacketListener {
    final RosterHanler handler;

    RosterPacketPacketListener(RosterHanler hanler) {
        this.handler = hanler;
    }

    @Override
    public void processPacket(JumpPacket packet) {
        if (packet instanceof RosterPacket) {
            RosterPacket request = (RosterPacket) packet;
            // The subscription string is compared with the enum's name, so an item with any other
            // subscription and recv and ask both 0 goes to removal.
            if (request.getItem().getSubscription().equals(String.valueOf(RosterItem.Subscription.both)) || request.getItem().getRecv() == 1 || request.getItem().getAsk() == 1) {
                YYRoster roster = YYIMProviderHandler.getInstance().getRosterProvider().queryRosterItem(JUMPHelper.getBareId(request.getItem().getJid()));
                // A row with an empty roster id counts as absent and leads to an insert.
                if (roster != null && !TextUtils.isEmpty(roster.getRosterId())) {
                    handler.processRosterUpdatePacket(request);
                } else {
                    handler.processRosterAddPacket(request);
                }
            } else {
                handler.processRosterRemovePacket(request);
            }
        }
    }
}
