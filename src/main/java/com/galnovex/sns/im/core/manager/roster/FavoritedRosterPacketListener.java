/*
 * Turns favorited-roster packets into roster table changes. A favorite subscription becomes an
 * update when a stored row with a non-empty roster id exists for the bare jid, and an insert
 * otherwise. A none subscription becomes a delete, and any other subscription is ignored.
 */
package com.galnovex.sns.im.core.manager.roster;

import android.text.TextUtils;

import com.galnovex.sns.im.core.YYIMProviderHandler;
import com.galnovex.sns.im.entity.YYRoster;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.FavoritedRosterItem;
import com.galnovex.uap.sns.protocol.packet.IQ.favoritedroster.FavoritedRosterPacket;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;

import org.jump.PacketListener;

class FavoritedRosterPacketListener implements PacketListener {
    final RosterHanler handler;

    FavoritedRosterPacketListener(RosterHanler hanler) {
        this.handler = hanler;
    }

    @Override
    public void processPacket(JumpPacket packet) {
        // Packets of any other class fall through with no effect.
        if (packet instanceof FavoritedRosterPacket) {
            FavoritedRosterPacket request = (FavoritedRosterPacket) packet;
            if (request.getFavoritedRosterItem().getSubscription().equals(FavoritedRosterItem.Subscription.favorite)) {
                YYRoster roster = YYIMProviderHandler.getInstance().getRosterProvider().queryRosterItem(JUMPHelper.getBareId(request.getFavoritedRosterItem().getJid()));
                // A stored row with an empty roster id counts as absent, so the add path inserts a
                // new row.
                if (roster != null && !TextUtils.isEmpty(roster.getRosterId())) {
                    handler.processFavoritedRosterUpdatePacket(request);
                } else {
                    handler.processFavoritedRosterAddPacket(request);
                }
            } else if (request.getFavoritedRosterItem().getSubscription().equals(FavoritedRosterItem.Subscription.none)) {
                handler.processFavoritedRosterRemovePacket(request);
            }
        }
    }
}
