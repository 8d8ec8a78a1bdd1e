/*
 * Handles incoming chat messages for the session singleton: registers packet listeners, turns each
 * message packet into a stored YYMessage row, and pages offline messages from an HTTP version
 * server. Live packets arrive through ChatListener and offline pages through
 * OffLineMessageCallback and OffLineMessageParser, and both end in processMessage with isNotify
 * true or false. Each processed packet is then queued on a single-thread pool, where
 * MessageVersionUpdater advances the stored message version using messageVersionArray as shared
 * state. The listeners are active only between monitor and cancelMonitor. Large group history is
 * fetched separately through the static getBigChatGroupOffLineMessage and OffLineHistoryCallback.
 */
package com.galnovex.sns.im.core.manager.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.core.JUMPManager;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMDBHandler;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.core.manager.PacketHandler;
import com.galnovex.sns.im.db.MessageDBTable;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.http.YYHttpClient;
import com.galnovex.sns.im.http.utils.builder.BaseBuilder;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.message.AbstractMessagePacket;
import com.galnovex.uap.sns.protocol.packet.message.AbstractMessagePacket.Type;
import com.galnovex.uap.sns.protocol.packet.message.MUCMessagePacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageCarbonPacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageNotifyPacket;
import com.galnovex.uap.sns.protocol.packet.message.MessagePacket;
import com.galnovex.uap.sns.protocol.packet.message.PubAccountMessagePacket;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jump.PacketListener;
import org.jump.filter.JumpReplyFilter;
import org.jump.filter.OrJumpFilter;
import org.jump.util.StringUtils;

public class MessageHandler extends PacketHandler {

    final static String TAG = MessageHandler.class.getSimpleName();

    /**
     * Eager singleton; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final MessageHandler instance = new MessageHandler();

    /**
     * One worker thread, so MessageVersionUpdater tasks run one after another in the order packets
     * were processed and never change messageVersionArray at the same time.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();

    /**
     * Packet versions that arrived ahead of the next expected version, kept sorted ascending by
     * MessageVersionUpdater until the gap before them is filled.
     */
    ArrayList<Long> messageVersionArray = new ArrayList<Long>();

    /**
     * Reacts to MessageNotifyPacket by loading offline messages again from the first page.
     */
    private final PacketListener offLineMessageListener = new OffLineMessageListener(this);

    private final ChatListener chatListener = new ChatListener(this);

    private MessageHandler() {
    }

    /**
     * 添加消息接收事件
     */
    private void addMessageListener() {
        // Removing first keeps repeated monitor calls from registering chatListener twice, which
        // would handle each message twice.
        getConnect().removePacketListener(chatListener);// 防止重复添加
        JumpReplyFilter msgFilter0 = new JumpReplyFilter(MessagePacket.class);
        JumpReplyFilter msgFilter1 = new JumpReplyFilter(MUCMessagePacket.class);
        JumpReplyFilter msgFilter2 = new JumpReplyFilter(PubAccountMessagePacket.class);
        JumpReplyFilter msgFilter3 = new JumpReplyFilter(MessageCarbonPacket.class);
        // A packet of any of the four classes passes the combined filter; other packets never
        // reach chatListener.
        OrJumpFilter msgFilter = new OrJumpFilter(msgFilter0, msgFilter1);
        msgFilter = new OrJumpFilter(msgFilter, msgFilter2);
        msgFilter = new OrJumpFilter(msgFilter, msgFilter3);
        getConnect().addPacketListener(chatListener, msgFilter);
    }

    /**
     * Sets status 4 on this user's outgoing rows (direction 1) in the conversation with oppoId
     * whose status is at least 2 and whose date is not after millisecond; returns what the DB
     * helper returns for the update.
     */
    private int batchUpdateMessageToReaded(String oppoId, long millisecond) {
        String fullId = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(4));
        return YYIMChatDBUtil
                .updateMessage(MessageDBTable.CONTENT_URI,
                               values,
                               "group_chat_id =? and status>=? and self_id = ? and date <= ? and direction =?",
                               new String[] {JUMPHelper.getFullId(oppoId), String.valueOf(2), fullId,
                                       String.valueOf(millisecond), "1"});
    }

    /**
     * 消息是否重复
     */
    private boolean checkDuplicate(String pid, String selfId) {
        // An empty pid is never treated as a duplicate, so messages without an id are stored every
        // time.
        return !TextUtils.isEmpty(pid) && YYIMChatDBUtil.isMessageReceived(pid, selfId);
    }

    /**
     * Fetches one page of up to 100 messages of a large group, sending the highest version already
     * stored for it; OffLineHistoryCallback and GroupHistoryLoader then request further pages with
     * a growing start.
     */
    public static void getBigChatGroupOffLineMessage(String mucId, int startNum) {
        String url = YYIMChatManager.getInstance().getYmSettings().getGroupMessageVersionServer();
        String token = YYIMPreferenceConfig.getInstance().getString("TOKEN", "");
        BaseBuilder builder = YYHttpClient.get().url(url);
        builder.addParams("token", token)
            .addParams("mucId", JUMPHelper.getFullId(mucId))
            .addParams("version", getMaxGroupVersion(mucId) + "")
            .addParams("resource", "android-v2.3")
            .addParams("start", startNum + "")
            .addParams("size", 100 + "")
            .addParams("beforeJoin", false + "");

        builder.build().execute(new OffLineHistoryCallback(mucId));
    }

    public static MessageHandler getInstance() {
        return instance;
    }

    // 大群消息使用的版本号
    private static int getMaxGroupVersion(String mucId) {
        // Returns the highest BIG_GROUP_VERSION stored for this user and group. Anonymous sessions
        // look up rows under a fixed self id instead of the full user id.
        String userId = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
        if (YYIMSessionManager.getInstance().isAnonymous()) {
            userId = "anonymousUserId/ANONYMOUS";
        }

        // The selection closes a parenthesis and appends a group by on group_chat_id, so it relies
        // on the query layer wrapping the selection in parentheses.
        Cursor cursor = YYIMDBHandler.getInstance().query(MessageDBTable.CONTENT_URI,
                                                          new String[] {"max(BIG_GROUP_VERSION)"},
                                                          "self_id=? and group_chat_id=? ) group by (group_chat_id",
                                                          new String[] {userId, JUMPHelper.getFullId(mucId)}, null);

        ArrayList<Integer> versions = new ArrayList<Integer>();
        int version = 0;
        // With no matching row, version stays 0.
        if (cursor.moveToNext()) {
            version = cursor.getInt(0);
        }
        cursor.close();
        return version;
    }

    /**
     * Turns one message packet into a stored YYMessage; isNotify is true for live packets and
     * false for offline pages, and only live ones send receipts and trigger a notification for
     * each message. Returns early, storing nothing, for an empty body, a message from this user's
     * own android client, or a pid already received.
     */
    final void processMessage(AbstractMessagePacket message, boolean isNotify) {
        String msgBody = message.getContent();
        if (TextUtils.isEmpty(msgBody))
            return;
        // The receipt is sent before the duplicate check, so a live packet that arrives again is
        // acknowledged again even though it is not stored.
        if (isNotify) {
            // 发送回执
            sendMessageReceiptsPacket(message);
        }
        String from = message.getFrom();
        String res = "";
        // Anonymous senders become their bare name plus "/ANONYMOUS".
        if (JUMPHelper.isAnonymousId(from)) {
            String fromBare = StringUtils.parseBareName(from);
            from = fromBare + "/ANONYMOUS";
        } else if (JUMPHelper.isOwn(from)) {
            res = StringUtils.parseResource(from);
            if (res.contains("android"))
                return;// 自己的android端发出的消息，不再处理

            from = StringUtils.parseBareName(from);
        }
        // The duplicate lookup uses the normalized from as its self id argument.
        if (!StringUtils.isEmpty(message.getId()) && checkDuplicate(message.getId(), from)) {
            // Duplicates whose from contains this user's id are dropped without a log line.
            if (!from.contains(YYIMSessionManager.getInstance().getUserId()))
                YYIMLogger.d(TAG, "重复包过滤 pid :" + message.getId() + "  fromId :" + from + " content:" + msgBody);
            return;
        }

        // 重复包已经过滤
        boolean isCarbonChat = false;

        YYMessageContent content = YYMessageContent.parseMessage(msgBody, message.getContentType());
        YYMessage msg = new YYMessage();
        msg.setPid(message.getId());
        msg.setMessage(msgBody);
        msg.setType(content.getType());
        msg.setRes(res);
        msg.setDate(message.getDateline());
        msg.setStatus(0);
        msg.setToId(YYIMSessionManager.getInstance().getUserId());
        // These defaults describe an incoming message; the group self-echo and carbon branches
        // below switch it to outgoing.
        msg.setDirection(0);
        msg.setOppoId(JUMPHelper.getBareId(from));
        // Sets the at flag when any mentioned user string contains this user's id.
        if (content.getAtUser() != null) {
            for (String string : content.getAtUser()) {
                if (string.contains(YYIMSessionManager.getInstance().getUserId())) {
                    msg.setAt(1);
                    break;
                }
            }
        }

        if (JUMPHelper.isSystemChat(from)) {
            msg.setFromId("IM");// 系统消息的发送者为IM
            msg.setChat_type("systemchat");
        } else if (message instanceof MessagePacket) {
            msg.setFromId(JUMPHelper.getBareId(from));

            msg.setChat_type("chat");
        } else if (message instanceof MUCMessagePacket) {
            msg.setFromId(JUMPHelper.getBareId(from));
            msg.setChat_type("groupchat");
            // The group sender is the resource of the raw from, cut at the first dot: resource
            // u1.app gives u1, while a dot at index 0 is kept.
            String sender = StringUtils.parseResource(message.getFrom());
            int pos = sender.indexOf(".");
            if (pos > 0) {
                sender = sender.substring(0, pos);
            }
            // A group message sent by this user under any of its three id forms is stored as
            // outgoing, with from and to swapped and isCarbonChat set.
            if (YYIMSessionManager.getInstance().getAccount().equals(sender)
                    || YYIMSessionManager.getInstance().getFullAccount().equals(sender)
                    || YYIMSessionManager.getInstance().getUserId().equals(sender)) {
                msg.setStatus(2);
                msg.setDirection(1);
                String fromId = msg.getFromId();
                msg.setFromId(msg.getToId());
                msg.setToId(fromId);
                isCarbonChat = true;
            }
            // For group messages oppoId is the sender, not the group.
            msg.setOppoId(sender);
        } else if (message instanceof PubAccountMessagePacket) {// 广播
            msg.setFromId(JUMPHelper.getBareId(from));
            msg.setChat_type("pubaccountchat");
        } else if (message instanceof MessageCarbonPacket) {
            msg.setFromId(JUMPHelper.getBareId(from));
            if (message.getType().equals(Type.chat)) {
                msg.setChat_type("chat");
            } else if (message.getType().equals(Type.groupchat)) {
                msg.setChat_type("groupchat");
            } else if (message.getType().equals(Type.pubaccount)) {
                msg.setChat_type("pubaccountchat");
            }
            msg.setToId(JUMPHelper.getBareId(((MessageCarbonPacket) message).getReceiver()));
            msg.setStatus(2);
            msg.setDirection(1);
            msg.setOppoId(msg.getToId());
            isCarbonChat = true;
        }

        // The content type picks resource handling: 4 stores with res_status 0; 8, 16, 32 and 128
        // store with res_status 3 and start a ResourceDownloadTask with the inserted row's Uri;
        // other types are stored as they are.
        switch (content.getType()) {
            case 4:
                msg.setRes_status(0);
                YYIMChatDBUtil.addMessageToDB(msg, isNotify);
                break;
            // 64 also clears specific_status and then falls through to the resource case.
            case 64:
                msg.setSpecific_status(0);
                // 继续按资源消息处理
            case 8:
            case 16:
            case 32:
            case 128:
                msg.setRes_status(3);
                Uri result = YYIMChatDBUtil.addMessageToDB(msg, isNotify);
                new ResourceDownloadTask().execute(msg, result);
                break;
            default:
                YYIMChatDBUtil.addMessageToDB(msg, isNotify);
                break;
        }
        // Runs for every stored message, live or offline, so the stored message version can
        // advance.
        processMessageVersion(message);
        // Only a true incoming message marks earlier outgoing rows of its conversation; fromId is
        // the peer here.
        if (!isCarbonChat && msg.getDirection() == 0) {
            batchUpdateMessageToReaded(msg.getFromId(), msg.getDate());
        }

        // Offline pages skip this; OffLineMessageParser notifies once per page instead.
        if (!isCarbonChat && isNotify) {
            // 通知MESSAGE更新
            YYIMChatManager.getInstance().notifyMessage(msg);
        }
    }

    /**
     * Queued rather than run inline, so version bookkeeping stays on the single pool thread.
     */
    private void processMessageVersion(AbstractMessagePacket message) {
        pool.execute(new MessageVersionUpdater(this, message));
    }

    /**
     * A thread for each message keeps the network send off the caller's thread.
     */
    private void sendMessageReceiptsPacket(AbstractMessagePacket message) {
        new ReceiptsSender(this, message).start();
    }

    /**
     * Undoes monitor by removing both listeners.
     */
    @Override
    public void cancelMonitor() {
        JUMPManager.getInstance().getConnection().removePacketListener(chatListener);
        getConnect().removePacketListener(offLineMessageListener);
    }

    /**
     * Fetches one page of up to 100 offline messages, sending the stored message version;
     * OffLineMessageParser requests the next page with start moved by the page size and acks once
     * the last page is done. The token goes into the callback so that ack uses the same one.
     */
    public void loadOffLineMessage(int startNum) {
        String etpKey = YYIMChatManager.getInstance().getYmSettings().getEtpKey();
        String appKey = YYIMChatManager.getInstance().getYmSettings().getAppKey();
        String userId = YYIMSessionManager.getInstance().getUserId();
        String url = YYIMChatManager.getInstance().getYmSettings().getMessageVersionServer() + "/" + etpKey + "/" + appKey
                + "/" + userId;
        String token = YYIMPreferenceConfig.getInstance().getString("TOKEN", "");

        BaseBuilder builder = YYHttpClient.get().url(url);
        // ignoreConsumed follows the message sync setting.
        builder.addParams("token", token)
            .addParams("version", YYIMChatManager.getInstance().getYmSettings().getMessageVersion() + "")
            .addParams("resource", "android-v2.3")
            .addParams("start", startNum + "")
            .addParams("size", 100 + "")
            .addParams("ignoreConsumed", String.valueOf(YYIMChatManager.getInstance().getYmSettings().isEnableMessageSync()));

        builder.build().execute(new OffLineMessageCallback(this, token));

    }

    /**
     * chatListener is removed before it is added again; offLineMessageListener is added without
     * that step.
     */
    @Override
    public void monitor() {
        addMessageListener();
        getConnect().addPacketListener(offLineMessageListener, new JumpReplyFilter(MessageNotifyPacket.class));
    }

    /**
     * Tells the server, with a PUT to the ack path, that the client moved from oldVersion to
     * currentVersion; equal versions send nothing.
     */
    public void sendOffLineMessageAck(long oldVersion, long currentVersion, String token) {
        if (oldVersion != currentVersion) {
            String etpKey = YYIMChatManager.getInstance().getYmSettings().getEtpKey();
            String appKey = YYIMChatManager.getInstance().getYmSettings().getAppKey();
            String userId = YYIMSessionManager.getInstance().getUserId();
            String url = YYIMChatManager.getInstance().getYmSettings().getMessageVersionServer() + "/" + etpKey + "/" + appKey
                    + "/" + userId + "/ack";

            BaseBuilder builder = YYHttpClient.put().url(url);
            builder.addParams("token", token)
                .addParams("oldversion", oldVersion + "")
                .addParams("version", currentVersion + "")
                .addParams("resource", "android-v2.3");

            builder.build().execute(new OffLineAckCallback(this));
        }
    }
}
