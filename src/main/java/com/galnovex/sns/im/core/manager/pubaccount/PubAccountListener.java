/*
 * Routes items-result packets to the handler, using one flag to tell the initial full list apart
 * from later additions. The flag becomes true after the first packet is processed and goes back to
 * false only through setIsLoadListOver.
 */
package com.galnovex.sns.im.core.manager.pubaccount;

import com.galnovex.uap.sns.protocol.packet.IQ.items.result.PubaccountItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;

import org.jump.PacketListener;

class PubAccountListener implements PacketListener {
    final PubAccountHandler handler;
    private boolean isLoadListOver;

    PubAccountListener(PubAccountHandler handler) {
        this.handler = handler;
        isLoadListOver = false;
    }

    @Override
    public void processPacket(JumpPacket packet) {
        // the first result is the full list, later ones are additions
        if (isLoadListOver) {
            // The cast relies on the registration filter passing only items-result packets.
            handler.processPubAccountAddPacket((PubaccountItemsResultPacket) packet);
        } else {
            handler.processPubAccountListPacket((PubaccountItemsResultPacket) packet);
            isLoadListOver = true;
        }
    }

    public void setIsLoadListOver(boolean isOver){
        isLoadListOver = isOver;
    }
}
