/*
 * Keeps the locally stored subscription-account list in step with server packets. monitor
 * registers two listeners on the connection: one for items-result packets, which replaces the
 * stored list the first time and adds entries afterwards, and one for presence packets, which
 * deletes an account and its chat on unsubscribe. Both listeners call back into the
 * package-private process methods here. cancelMonitor unregisters both and resets the first-list
 * flag, so the first result after the next monitor call is treated as a full list again.
 */
package com.galnovex.sns.im.core.manager.pubaccount;

import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.manager.PacketHandler;
import com.galnovex.sns.im.entity.YYPubAccount;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.PubaccountItem;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.PubaccountItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresencePacket;

import java.util.ArrayList;
import java.util.List;

import org.jump.filter.JumpReplyFilter;

public class PubAccountHandler extends PacketHandler {
    private final PubAccountListener pubAccountListerner = new PubAccountListener(this);
    private final PubAccountRemoveListener pubAccountRemoveListener = new PubAccountRemoveListener(this);

    /**
     * 处理订阅号联系人添加请求。
     *
     * @param packet
     */
    final void processPubAccountAddPacket(PubaccountItemsResultPacket packet) {
        // Only items whose jid passes isPubAccountJid are kept, and nothing is deleted on this
        // path, so an add packet never removes stored accounts.
        List<YYPubAccount> datas = new ArrayList<YYPubAccount>();
        if (packet.getItems() != null) {
            for (PubaccountItem pi : packet.getItems()) {
                if (JUMPHelper.isPubAccountJid(pi.getJid())) {
                    datas.add(new YYPubAccount(pi));
                }
            }
        }
        // A null or empty item list skips the bulk update.
        if (datas.size() > 0) {
            YYIMChatDBUtil.bulkUpdatePubAccounts(datas);
        }
    }

    /**
     * 处理订阅号列表。
     *
     * @param packet
     */
    final void processPubAccountListPacket(PubaccountItemsResultPacket packet) {
        List<YYPubAccount> datas = new ArrayList<YYPubAccount>();
        List<String> delIds = new ArrayList<String>();
        if (packet.getItems() != null) {
            for (PubaccountItem pi : packet.getItems()) {
                datas.add(new YYPubAccount(pi));
            }
        }
        // Every stored account id starts as a deletion candidate, and ids still in the server list
        // are taken out below. For example, stored {a,b,c} against server list {a,c} leaves {b} to
        // delete.
        List<YYPubAccount> items = YYIMChatDBUtil.queryPubAccounts();
        for (YYPubAccount p : items) {
            delIds.add(p.getAccountId());
        }

        for (YYPubAccount p : datas) {
            // Server ids are reduced to bare form before matching, so a stored id survives only if
            // it equals that bare id; List.remove drops only the first equal entry.
            delIds.remove(JUMPHelper.getBareId(p.getAccountId()));
        }

        // Unlike the add path, there is no isPubAccountJid filter here, so every item in the list
        // is stored.
        if (datas.size() > 0) {
            YYIMChatDBUtil.bulkUpdatePubAccounts(datas);
        }

        if (delIds.size() > 0) {
            for (String jid : delIds) {
                // Each account missing from the server list is deleted together with its chat.
                YYIMChatDBUtil.deletePubAccount(jid);
                YYIMChatDBUtil.deleteChat(jid);
            }
        }
    }

    /**
     * 处理取消订阅订阅号请求。
     *
     * @param packet
     */
    final void processPubAccountRemovePacket(PresencePacket packet) {
        // The sender's bare id is the key for both deletes.
        String jid = JUMPHelper.getBareId(packet.getFrom());
        YYIMChatDBUtil.deleteChat(jid);
        YYIMChatDBUtil.deletePubAccount(jid);
    }

    @Override
    public void cancelMonitor() {
        // Resetting the flag makes the next items result be handled as a full list after
        // monitoring restarts.
        pubAccountListerner.setIsLoadListOver(false);
        getConnect().removePacketListener(pubAccountListerner);
        getConnect().removePacketListener(pubAccountRemoveListener);
    }

    @Override
    public void monitor() {
        getConnect().addPacketListener(pubAccountListerner, new JumpReplyFilter(PubaccountItemsResultPacket.class));
        getConnect().addPacketListener(pubAccountRemoveListener, new JumpReplyFilter(PresencePacket.class));
    }
}
