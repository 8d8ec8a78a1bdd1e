/*
 * Maintains the local roster table from server packets and answers contact subscription requests.
 * monitor only adds a connection listener. On each authentication, that listener marks all
 * contacts offline, reloads roster items, may fetch vcards, and then registers the presence
 * listener plus either the favorited-roster or the two-way roster listener, depending on the
 * isOneWayRosterRelationship setting. Those listeners call the package-private process methods,
 * which write the roster table and notify observers. cancelMonitor removes the presence listener,
 * the roster listener matching the current setting, and the connection listener.
 */
package com.galnovex.sns.im.core.manager.roster;

import android.content.ContentValues;
import android.text.TextUtils;

import com.galnovex.sns.im.core.JUMPManager;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMDBHandler;
import com.galnovex.sns.im.core.YYIMDBNotifier;
import com.galnovex.sns.im.core.YYIMNotifier;
import com.galnovex.sns.im.core.YYIMProviderHandler;
import com.galnovex.sns.im.core.YYIMRosterManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.core.manager.PacketHandler;
import com.galnovex.sns.im.db.RosterDBTable;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.entity.YYRoster;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.IQ.favoritedroster.FavoritedRosterPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.roster.RosterPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresencePacket;
import com.galnovex.uap.sns.protocol.util.IDMaker;

import org.jump.AbstractConnectionListener;
import org.jump.JUMPConnection;
import org.jump.JUMPException;
import org.jump.filter.JumpReplyFilter;
import org.jump.util.StringUtils;

public class RosterHanler extends PacketHandler {

    public static final String TAG = RosterHanler.class.getSimpleName();

    /**
     * Default subscription mode, {@link SubscriptionMode#accept_all}
     */
    private static SubscriptionMode defaultSubscriptionMode = SubscriptionMode.accept_all;
    
    /**
     * How subscription requests are handled.
     */
    private SubscriptionMode subscriptionMode = getDefaultSubscriptionMode();

    /**
     * Each listener is created once per handler and keeps this handler as its callback target.
     */
    final PresencePacketPacketListener presencePacketListener = new PresencePacketPacketListener(this);
    final RosterPacketPacketListener rosterPacketListener = new RosterPacketPacketListener(this);
    final FavoritedRosterPacketListener favoritedRosterPacketListener = new FavoritedRosterPacketListener(this);

    private final AbstractConnectionListener abstractConnectionListener = new AbstractConnectionListener() {

        @Override
        public void authenticated(JUMPConnection connection) {
            // Every stored contact is set offline before the presence listener is added, so states
            // from an earlier session are cleared before new presence packets arrive.
            YYIMProviderHandler.getInstance().getRosterProvider().BatchSetRosterStateToOffLine();
            YYIMProviderHandler.getInstance().getRosterProvider().getRosterItems();
            // Vcards are fetched here only when roster loading is not handed to the customer and
            // no earlier login has succeeded.
            if (!YYIMChatManager.getInstance().getYmSettings().getRosterLoadedInCustomer() && !JUMPManager.getInstance().ifEverLoginSuccess()) {
                YYIMRosterManager.getInstance().getRosterVcard();
            }

            // Which roster listener gets added depends on the setting's value at the moment of
            // authentication.
            getConnect().addPacketListener(presencePacketListener, new JumpReplyFilter(PresencePacket.class));
            if (YYIMChatManager.getInstance().getYmSettings().isOneWayRosterRelationship()) {
                getConnect().addPacketListener(favoritedRosterPacketListener, new JumpReplyFilter(FavoritedRosterPacket.class));
            } else {
                getConnect().addPacketListener(rosterPacketListener, new JumpReplyFilter(RosterPacket.class));
            }
        }

        @Override
        public void connectionClosed() {
            // A clean close marks all contacts offline, the same as a close on error below.
            YYIMProviderHandler.getInstance().getRosterProvider().BatchSetRosterStateToOffLine();
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            YYIMProviderHandler.getInstance().getRosterProvider().BatchSetRosterStateToOffLine();
        }

    };

    /**
     * Returns the default subscription processing mode used by newly created handlers.
     *
     * @return the default subscription mode
     */
    public static SubscriptionMode getDefaultSubscriptionMode() {
        // The static default is read only when a handler's subscriptionMode field is initialized,
        // so changing it later does not affect existing handlers.
        return defaultSubscriptionMode;
    }

    private void notifyNewFriend(){
        // The notification fires only when the new-message reminder setting is on.
        if (YYIMChatManager.getInstance().getYmSettings().isNewmsgRemind()) {
            YYIMNotifier.getInstance().notifyOnNewMsg();
        }
    }

    /**
     * 处理收藏联系人添加请求。
     *
     * @param packet
     */
    final void processFavoritedRosterAddPacket(FavoritedRosterPacket packet) {
        // The listener routes here only when no stored row with a roster id exists for the
        // contact, so this inserts a fresh row built from the item.
        YYRoster roster = new YYRoster(packet.getFavoritedRosterItem());
        YYIMDBHandler.getInstance().insert(RosterDBTable.CONTENT_URI, roster.toContentValues());
        YYIMDBNotifier.getInstance().notifyRoster();
    }

    /**
     * 处理收藏联系人删除请求。
     *
     * @param packet
     */
    final void processFavoritedRosterRemovePacket(FavoritedRosterPacket packet) {
        String jid = YYIMSessionManager.getInstance().getUserId();
        // The row is matched on the item's bare jid and the current user, both passed through
        // getFullId, so only this user's row for that contact is deleted.
        YYIMDBHandler.getInstance().delete(RosterDBTable.CONTENT_URI, "jid=? and user_jid =?", new String[]{
                JUMPHelper.getFullId(JUMPHelper.getBareId(packet.getFavoritedRosterItem().getJid())),
                JUMPHelper.getFullId(jid)});
        YYIMDBNotifier.getInstance().notifyRoster();
    }

    /**
     * 处理收藏联系人更新请求。
     *
     * @param packet
     */
    final void processFavoritedRosterUpdatePacket(FavoritedRosterPacket packet) {
        ContentValues values = new YYRoster(packet.getFavoritedRosterItem()).toContentValues();
        // The four per-client state columns are dropped from the values so that the update keeps
        // the online states written by presence handling.
        values.remove("android_state");
        values.remove("web_state");
        values.remove("ios_state");
        values.remove("desk_state");
        // Unlike the delete, the item jid goes to getFullId here without being reduced to a bare
        // id first.
        YYIMDBHandler.getInstance().update(RosterDBTable.CONTENT_URI, values, "jid=? and user_jid=?", new String[]{
                JUMPHelper.getFullId(packet.getFavoritedRosterItem().getJid()),
                JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId())});
        YYIMDBNotifier.getInstance().notifyRoster();
    }

    /**
     * 处理联系人状态请求。
     *
     * @param packet
     */
    final void processOnlinePacket(final PresencePacket packet) {
        YYRoster roster = YYIMProviderHandler.getInstance().getRosterProvider().queryRosterItem(JUMPHelper.getBareId(packet
                .getFrom()));
        // Presence from a sender with no stored row, or with an empty roster id, is ignored.
        if (roster == null || TextUtils.isEmpty(roster.getRosterId())) {
            return;
        }

        // The client type is parsed from the resource part of the sender address.
        int client = JUMPHelper.parseClient(StringUtils.parseResource(packet.getFrom()));
        // With no status text, state is 1 when the packet is available and 0 otherwise. With
        // status text, chat maps to 1, away to 4, dnd to 3, and anything else to 2. For example,
        // status "away" gives 4 whatever the availability.
        int state = 1;
        if (StringUtils.isEmpty(packet.getStatus())) {
            if (!packet.available()) {
                state = 0;
            }
        } else {
            if (packet.getStatus().equals(PresencePacket.Show.chat.toString())) {
                state = 1;
            } else if (packet.getStatus().equals(PresencePacket.Show.away.toString())) {
                state = 4;
            } else if (packet.getStatus().equals(PresencePacket.Show.dnd.toString())) {
                state = 3;
            } else
                state = 2;
        }

        // The state is stored per contact and per client type.
        YYIMProviderHandler.getInstance().getRosterProvider().updateRosterState(StringUtils.parseBareName(packet.getFrom()), client, state);
    }

    /**
     * 处理联系人添加请求。
     *
     * @param packet
     */
    final void processRosterAddPacket(RosterPacket packet) {
        // The listener routes here only when no stored row with a roster id exists for the
        // contact.
        YYRoster roster = new YYRoster(packet.getItem());
        YYIMDBHandler.getInstance().insert(RosterDBTable.CONTENT_URI, roster.toContentValues());
        YYIMDBNotifier.getInstance().notifyRoster();
    }

    /**
     * 处理联系人删除请求。
     *
     * @param packet
     */
    final void processRosterRemovePacket(RosterPacket packet) {
        String jid = YYIMSessionManager.getInstance().getUserId();
        // This deletes only the current user's row for the item's bare jid, with both values
        // passed through getFullId.
        YYIMDBHandler.getInstance().delete(RosterDBTable.CONTENT_URI, "jid=? and user_jid =?", new String[]{
                JUMPHelper.getFullId(JUMPHelper.getBareId(packet.getItem().getJid())), JUMPHelper.getFullId(jid)});
        YYIMDBNotifier.getInstance().notifyRoster();
    }

    /**
     * 处理联系人更新请求。
     *
     * @param packet
     */
    final void processRosterUpdatePacket(RosterPacket packet) {
        ContentValues values = new YYRoster(packet.getItem()).toContentValues();
        // Per-client state columns are removed so that the update leaves online states untouched.
        values.remove("android_state");
        values.remove("web_state");
        values.remove("ios_state");
        values.remove("desk_state");
        YYIMDBHandler.getInstance().update(RosterDBTable.CONTENT_URI, values, "jid=? and user_jid=?", new String[]{
                JUMPHelper.getFullId(packet.getItem().getJid()), JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId())
        });
        YYIMDBNotifier.getInstance().notifyRoster();
    }

    /**
     * 处理开始订阅请求。
     *
     * @param presence
     * @throws JUMPException.NotConnectedException
     */
    final void processSubscribePacket(final PresencePacket presence) throws JUMPException.NotConnectedException {
        // accept_all answers with subscribed and reject_all with unsubscribed. In manual mode,
        // response stays null, so no reply is sent.
        PresencePacket response = null;
        switch (subscriptionMode) {
            case accept_all:
                response = new PresencePacket();
                response.setType(PresencePacket.Type.subscribed);
                break;
            case reject_all:
                response = new PresencePacket();
                response.setType(PresencePacket.Type.unsubscribed);
                break;
            case manual:
                final String jid = JUMPHelper.getBareId(presence.getFrom());
                // Manual mode only loads the requester's user data and sends nothing here.
                YYIMProviderHandler.getInstance().getUserProvider().loadUser(jid);
                break;
            default:
                break;
        }

        // The new-friend notification fires only when the requester already has a stored row with
        // a roster id, whatever the mode.
        YYRoster roster = YYIMProviderHandler.getInstance().getRosterProvider().queryRosterItem(JUMPHelper.getBareId(presence.getFrom()));
        if (roster != null && !TextUtils.isEmpty(roster.getRosterId())) {
            notifyNewFriend();
        }

        if (response != null) {
            // The reply is addressed to the full sender address.
            response.setTo(presence.getFrom());
            getConnect().sendPacket(response);
        }
    }

    /**
     * 处理同意订阅请求。
     *
     * @param packet
     */
    final void processSubscribedPacket(final PresencePacket packet) {
        YYRoster roster = YYIMProviderHandler.getInstance().getRosterProvider().queryRosterItem(JUMPHelper.getBareId(packet.getFrom()));
        // Subscribed packets from contacts without a stored roster row are ignored.
        if (roster != null && !TextUtils.isEmpty(roster.getRosterId())) {
            // Builds an incoming chat message from the contact to the current user. It is dated
            // with the packet timestamp, given a fresh pid, and always stored with status 2.
            YYMessage message = new YYMessage();

            String jid = JUMPHelper.getBareId(packet.getFrom());

            message.setFromId(jid);

            message.setOppoId(JUMPHelper.getBareId(packet.getFrom()));
            message.setToId(YYIMSessionManager.getInstance().getUserId());
            message.setDirection(0);
            message.setChat_type("chat");
            message.setType(2);

            message.setDate(packet.getTs());
            message.setPid(IDMaker.makeId());

            // Roster type 1 gets a type-2 text message with a fixed notice that the request was
            // accepted. Other types get a type-1001 message whose content is the contact jid, with
            // specific status 200.
            if (roster.getType() == 1) {
                message.setMessage(YYMessageContent.parseContent(new YYMessageContent("我通过了你的好友验证请求，现在我们可以开始聊天了。", 2)));
                message.setStatus(2);
            } else {
                message.setStatus(2);
                message.setMessage(YYMessageContent.parseContent(new YYMessageContent(jid, 1001)));
                message.setType(1001);
                message.setSpecific_status(200);
            }
            // The message is saved first, then the user is notified, then message observers
            // receive it.
            YYIMChatDBUtil.addMessageToDB(message);

            notifyNewFriend();

            YYIMChatManager.getInstance().notifyMessage(message);
        }
    }

    /**
     * 设置默认联系人订阅关系变更请求处理模式。
     *
     * @param defaultMode 模式
     */
    public static void setDefaultSubscriptionMode(SubscriptionMode defaultMode) {
        // This affects only handlers created afterwards, because each handler copies the default
        // when it is constructed.
        defaultSubscriptionMode = defaultMode;
    }


    @Override
    public void cancelMonitor() {
        getConnect().removePacketListener(presencePacketListener);
        // The setting is read again here, and the listener removed is the one that matches its
        // current value.
        if (YYIMChatManager.getInstance().getYmSettings().isOneWayRosterRelationship()) {
            getConnect().removePacketListener(favoritedRosterPacketListener);
        } else {
            getConnect().removePacketListener(rosterPacketListener);
        }

        getConnect().removeConnectionListener(abstractConnectionListener);
    }

    @Override
    public void monitor() {
        // Packet listeners are added later, on authentication, by the connection listener.
        getConnect().addConnectionListener(abstractConnectionListener);
    }

    /**
     * How incoming subscription requests are answered. By default, the mode is {@link #accept_all}.
     */
    public enum SubscriptionMode {

        /**
         * Automatically accept all requests to subscribe.
         */
        accept_all,

        /**
         * Automatically reject all requests to subscribe.
         */
        reject_all,

        /**
         * Process all subscription requests manually.
         */
        manual

    }

}
