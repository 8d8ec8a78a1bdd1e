/*
 * Advances the stored message version as packets arrive out of order, always on MessageHandler's
 * single pool thread. Versions that skip ahead wait in messageVersionArray until the missing ones
 * arrive.
 */
package com.galnovex.sns.im.core.manager.message;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.uap.sns.protocol.packet.message.AbstractMessagePacket;

import java.util.Collections;

class MessageVersionUpdater implements Runnable {

    final MessageHandler handler;
    final AbstractMessagePacket packet;

    MessageVersionUpdater(MessageHandler handler, AbstractMessagePacket packet) {
        this.handler = handler;
        this.packet = packet;
    }

    @Override
    public void run() {
        long version = YYIMChatManager.getInstance().getYmSettings().getMessageVersion();
        // An old or repeated version only drops queued entries below the stored version.
        if (packet.getPacketVersion() <= version) {
            while (handler.messageVersionArray.size() > 0 && handler.messageVersionArray.get(0) < version) {
                handler.messageVersionArray.remove(0);
            }
        } else if (packet.getPacketVersion() - version == 1) {
            long setVersion = packet.getPacketVersion();
            while (handler.messageVersionArray.size() > 0) {
                long top = handler.messageVersionArray.get(0);
                if (top - setVersion > 1) {
                    YYIMChatManager.getInstance().getYmSettings().setMessageVersion(setVersion);
                    return;
                }
                handler.messageVersionArray.remove(0);
                setVersion = Math.max(setVersion, top);
            }
            YYIMChatManager.getInstance().getYmSettings().setMessageVersion(setVersion);
        } else {
            handler.messageVersionArray.add(packet.getPacketVersion());
            Collections.sort(handler.messageVersionArray, new VersionComparator(this));
        }
    }
}
