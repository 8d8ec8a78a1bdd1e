/*
 * The public entry point for roster operations. Accepting or refusing an invite, adding, removing
 * and renaming a contact, and pulling vcards each run on a new Thread and report through an
 * optional YYIMCallBack on that thread. Local lookups delegate to YYIMRosterDBUtil or to the
 * roster provider from YYIMProviderHandler and run on the caller's thread. init sets the default
 * subscription mode from the chat settings and may start a RosterHanler monitor, which
 * removeRosterListener later cancels, so init has to run before that call.
 */
package com.galnovex.sns.im.core;

import android.text.TextUtils;

import com.galnovex.sns.im.core.manager.roster.RosterHanler;
import com.galnovex.sns.im.db.UserDBTable;
import com.galnovex.sns.im.entity.YYRecentChat;
import com.galnovex.sns.im.entity.YYRoster;
import com.galnovex.sns.im.entity.YYUser;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.sync.RosterSyncItem;
import com.galnovex.uap.sns.protocol.packet.IQ.sync.RosterIncrementalSyncPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.RosterVCardsPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardEntity;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresencePacket;

import org.jump.JUMPException;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类提供好友列表相关操作方法：获取最近会话，查询联系人或联系人邀请或收集的用户列表，添加用户，删除用户等
 *
 */
public class YYIMRosterManager {

    private static final String TAG = "YYIMRosterManager";

    /**
     * The instance is created when the class loads, so getInstance never returns null.
     */
    private static YYIMRosterManager instance = new YYIMRosterManager();

    /**
     * Only init assigns this, and only when the connection is not yet both connected and
     * authenticated; removeRosterListener reads it.
     */
    private RosterHanler manager;

    private YYIMRosterManager(){}

    public synchronized static YYIMRosterManager getInstance(){
        return instance;
    }

    /**
     * 同意来自user的联系人邀请
     * @param userId
     * @param callBack 可为null
     */
    public void acceptRosterInvite(final String userId, final YYIMCallBack callBack) {
        YYIMLogger.v(TAG, "acceptRosterInvite");
        // The send happens off the caller's thread, and the callback is invoked on this background
        // thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A subscribed presence addressed to the processed user id grants that user's
                // request.
                PresencePacket presencePacket = new PresencePacket(JUMPHelper.processUserId(userId), PresencePacket.Type.subscribed);
                try {
                    JUMPManager.getInstance().getConnection().sendPacket(presencePacket);
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } catch (JUMPException.NotConnectedException e) {
                    YYIMLogger.d(TAG, "presence subscribe faild!", e);
                    if (callBack != null) {
                        // A missing connection is reported with code 4001, the same code
                        // renameRoster uses for its 4001 result.
                        callBack.onError(4001, "\u672a\u8fde\u63a5");
                    }
                } catch (Exception e) {
                    YYIMLogger.d(TAG, "presence subscribe faild!", e);
                    if (callBack != null) {
                        // Any other failure is reported with code 0 and the exception message,
                        // which may be null.
                        callBack.onError(0, e.getMessage());
                    }
                }
            }
        }.start();
    }

    /**
     * 添加联系人
     *
     * @param userId
     * @param callBack 可为null
     */
    public void addRoster(final String userId, final YYIMCallBack callBack) {
        YYIMLogger.v(TAG, "addRoster");
        new Thread() {
            @Override
            public void run() {
                super.run();
                int resultInteger = YYIMProviderHandler.getInstance().getRosterProvider().addRosterItem(userId);
                // The provider's integer decides the outcome. A non-negative value is passed to
                // onError as the code with an empty message; a negative value means onSuccess. For
                // example, -1 gives success and 4001 gives onError(4001, "").
                if (callBack != null
                        && resultInteger >= 0) {
                    callBack.onError(resultInteger, "");
                } else if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        }.start();
    }

    /**
     * 删除邀请，暂未实现
     *
     * @param user
     * @return false
     */
    public boolean deleteInvite(String user) {
        // The method does nothing with the user and always returns false.
        return false;
    }

    /**
     * 获取用户申请联系人列表
     */
    public List<YYRoster> getInvites() {
        return YYIMRosterDBUtil.queryRosterInvites();
    }

    /**
     * 获取用户申请联系人数量
     */
    public int getNewFriendsCount() {
        return YYIMRosterDBUtil.queryRosterInviteCount();
    }

    /**
     * 该方法需要手动刷新。获取存储在本地数据库的最新会话列表，若联系人信息更新，该方法不会得到最新的联系人信息，
     * 需要手动拉取更新会话列表。
     * 按照会话时间倒序排序
     */
    public List<YYRoster> getRecentRosters() {
        // Recent chats come back for the current user, newest first, or as an empty list when no
        // user id is set.
        List<YYRecentChat> list = YYIMRosterDBUtil.queryRecentRosters();
        List<YYRoster> rosters = new ArrayList<>();
        for (YYRecentChat rc : list) {
            YYRoster roster = rc.getRoster();
            YYUser user = rc.getUser();
            // The user profile is attached only when the recent chat carries one; otherwise the
            // roster keeps its own fields.
            if (user != null) {
                roster.setUser(user);
            }
            rosters.add(roster);
        }
        return rosters;
    }

    /**
     * 根据id查询联系人
     *
     * @param userJid
     */
    public YYRoster getRosterById(String userJid) {
        return YYIMProviderHandler.getInstance().getRosterProvider().queryRosterItem(userJid);
    }

    /**
     * 从服务器端拉取联系人的vcard信息，最新信息保存至本地
     */
    public void getRosterVcard() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A VCardPacket of type roster asks the server for the vcards of the roster's
                // contacts.
                VCardPacket iq = new VCardPacket();
                iq.setType(VCardPacket.Type.roster);
                try {
                    // This call blocks until a reply arrives or throws, and the reply is cast to
                    // RosterVCardsPacket. Any failure, timeouts included, is only logged, and no
                    // callback reports it.
                    RosterVCardsPacket vCardsPacket = (RosterVCardsPacket) JUMPManager.getInstance().getConnection()
                            .createPacketCollectorAndSend(iq).nextResultOrThrow();
                    List<VCardEntity> vcards = vCardsPacket.getVcards();
                    for (VCardEntity entity : vcards) {
                        YYUser user = new YYUser(entity);
                        // This is an upsert keyed on jid: when the update changes zero rows, no
                        // local user row exists, so one is inserted.
                        int result = YYIMDBHandler.getInstance().update(UserDBTable.CONTENT_URI,
                                user.toContentValues(),
                                "jid=?",
                                new String[]{JUMPHelper.getFullId(user.getUserId())});
                        if (result == 0) {
                            YYIMDBHandler.getInstance().insert(UserDBTable.CONTENT_URI,
                                    user.toContentValues());
                        }
                    }
                    // A single user notification follows all vcards; it is skipped if any
                    // exception occurs earlier.
                    YYIMDBNotifier.getInstance().notifyUser();
                } catch (Exception e) {
                    YYIMLogger.d(TAG, e);
                }
            }
        }.start();
    }

    /**
     * 获取联系人列表,该方法需要手动刷新
     */
    public List<YYRoster> getRosters() {
        return YYIMProviderHandler.getInstance().getRosterProvider().queryRosterItems();
    }

    /**
     * 查询联系人：查询条件为名字(备注/昵称)或id中含有的字符
     *
     * @param key “”查询所有
     */
    public List<YYRoster> getRostersByKey(String key) {
        // A count of -1 means no limit, so every match is returned ordered by alias.
        return YYIMRosterDBUtil.queryRostersByKey(key, -1);
    }

    /**
     * 查询联系人：查询条件为名字(备注/昵称)或id中含有的字符
     *
     * @param key “”查询所有
     * @param count >0时最多返回count个
     */
    public List<YYRoster> getRostersByKey(String key, int count) {
        return YYIMRosterDBUtil.queryRostersByKey(key, count);
    }

    /**
     * 获取联系人申请和联系人已发申请列表
     */
    public List<YYRoster> getRostersContainAsk() {
        List<YYRoster> rosterList = YYIMRosterDBUtil.queryRostersContainAsk();
        return rosterList;
    }

    void init() {
        // Auto-accept takes precedence over auto-refuse when both settings are on; with neither
        // on, invites are handled manually.
        if (YYIMChatManager.getInstance().getYmSettings().getAutoAcceptRosterInvite()) {
            RosterHanler.setDefaultSubscriptionMode(RosterHanler.SubscriptionMode.accept_all);
        } else if (YYIMChatManager.getInstance().getYmSettings().getAutoRefuseRosterInvite()) {
            RosterHanler.setDefaultSubscriptionMode(RosterHanler.SubscriptionMode.reject_all);
        } else {
            RosterHanler.setDefaultSubscriptionMode(RosterHanler.SubscriptionMode.manual);
        }
        // A new monitor is created only while the connection is not both connected and
        // authenticated; otherwise manager keeps its previous value.
        if (!JUMPManager.getInstance().isConnected() || !JUMPManager.getInstance().isAuthenticated()) {
            manager = new RosterHanler();
            manager.monitor();
        }
    }

    /**
     * @param user
     * @return true:user是你的收集用户或联系人
     */
    public boolean isCollectRoster(String user) {
        YYRoster roster = getRosterById(user);
        // The result is true when the stored roster for this id has a non-empty id field.
        return !TextUtils.isEmpty(roster.getId());
    }

    /**
     * 拒绝来自user的联系人邀请
     *
     * @param userId
     * @param callBack 可为null
     */
    public void refuseRosterInvite(final String userId, final YYIMCallBack callBack) {
        YYIMLogger.v(TAG, "refuseRosterInvite");
        new Thread() {
            @Override
            public void run() {
                super.run();
                // An unsubscribed presence declines the user's request; errors follow the same
                // codes as acceptRosterInvite.
                PresencePacket presencePacket = new PresencePacket(JUMPHelper.processUserId(userId), PresencePacket.Type.unsubscribed);
                try {
                    JUMPManager.getInstance().getConnection().sendPacket(presencePacket);
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } catch (JUMPException.NotConnectedException e) {
                    YYIMLogger.d(TAG, "presence subscribe faild!", e);
                    if (callBack != null) {
                        callBack.onError(4001, "\u672a\u8fde\u63a5");
                    }
                } catch (Exception e) {
                    YYIMLogger.d(TAG, "presence subscribe faild!", e);
                    if (callBack != null) {
                        callBack.onError(0, e.getMessage());
                    }
                }
            }
        }.start();
    }

    /**
     * 删除user联系人
     *
     * @param userId
     * @param callBack 可为null
     */
    public void removeRoster(final String userId, final YYIMCallBack callBack) {
        YYIMLogger.v(TAG, "removeRoster");
        new Thread() {
            @Override
            public void run() {
                super.run();
                int resultInteger = YYIMProviderHandler.getInstance().getRosterProvider().deleteRosterItem(userId);
                // Any non-negative result is reported as onError with code 0 whatever its value,
                // and a negative result as onSuccess.
                if (callBack != null
                        && resultInteger >= 0) {
                    callBack.onError(0, "");
                } else if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        }.start();
    }

    void removeRosterListener() {
        // Cancels the monitor that init created, and only when a connection object exists.
        if (JUMPManager.getInstance().getConnection() != null) {
            manager.cancelMonitor();
        }
    }

    /**
     * 修改联系人名称
     *
     * @param rosterId
     * @param name
     * @param callBack 超时请求时得到操作为未响应结果，但有可能对方未收到请求
     */
    public void renameRoster(final String rosterId, final String name, final YYIMCallBack callBack) {
        YYIMLogger.v(TAG, "renameRoster");
        new Thread() {
            @Override
            public void run() {
                final String newName = name;
                // reNameRoster takes the new name first and the roster id second.
                int resultInteger = YYIMProviderHandler.getInstance().getRosterProvider().reNameRoster(newName, rosterId);
                // A negative result means success. The values 0, 2000 and 4001 map to errors, and
                // 2000, a request that got no response, is also reported with code 4001 but a
                // different message.
                if (resultInteger < 0) {
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } else {
                    switch (resultInteger) {
                        case 0:
                            if (callBack != null) {
                                callBack.onError(0, "unknown");
                            }
                            break;
                        // 未响应
                        case 2000:
                            if (callBack != null) {
                                callBack.onError(4001, "\u672a\u54cd\u5e94");
                            }
                            break;
                        // 未连接
                        case 4001:
                            if (callBack != null) {
                                callBack.onError(4001, "\u672a\u8fde\u63a5");
                            }
                            break;
                        // For any other non-negative code the callback is never invoked.
                        default:
                            break;
                    }
                }
            }
        }.start();
    }

    /**
     * 向服务器发送同步联系人列表
     * added 添加成功的联系人列表，removed 移除成功的联系人列表
     */
    public void sendSyncRosterPacket(List<YYRoster> added, List<YYRoster> removed) {
        YYIMLogger.v(TAG, "sendSyncRosterPacket");
        // Nothing is sent when both lists are null or empty.
        if ((added != null && added.size() > 0) || ((removed != null && removed.size() > 0))) {
            RosterIncrementalSyncPacket packet = new RosterIncrementalSyncPacket();
            if (added != null && added.size() > 0) {
                for (YYRoster roster : added) {
                    RosterSyncItem item = new RosterSyncItem();
                    // Each added roster id is turned into a jid and sent with the roster's name.
                    item.setJid(JUMPHelper.produceJidFromCustomer(roster.getRosterId()));
                    item.setName(roster.getName());
                    packet.addItem(item);
                }
            }
            if(removed != null && removed.size() > 0)
            {
                for (YYRoster roster : removed)
                {
                    // Removed entries carry only the converted jid.
                    packet.addRemove(JUMPHelper.produceJidFromCustomer(roster.getRosterId()));
                }
            }
            // The packet is sent on the caller's thread, unlike the other network methods. A
            // failure is only logged, and the caller gets no result.
            try {
                JUMPManager.getInstance().getConnection().sendPacket(packet);
            }catch (Exception e){
                YYIMLogger.d(e);
            }
        }
    }

}
