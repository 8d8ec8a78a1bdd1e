/*
 * Models a contact-list entry. Alias, photo, group list and the four per-device presence states
 * are kept in the BaseEntity field map, while the owner id, contact id, subscription and request
 * type are plain fields. An entry built from a database Cursor also queries the matching user
 * record. Entries built from a server roster item or a favorited item take the current session
 * user as owner and start offline on every device. toContentValues writes the columns back with
 * ids in full form. The name and icon fall back to the linked user when the alias or avatar is
 * empty.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.FavoritedRosterItem;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.RosterItem;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.RosterItem.Subscription;

import java.util.Iterator;
import java.util.List;

/**
 * 花名册.
 */
public class YYRoster extends BaseEntity implements BaseColumns, IUser {
    private static final long serialVersionUID = 4830176845010678957L;
    /**
     * 非好友关系。
     */
    public static final int NONE = 0;
    /**
     * 好友关系。无需审核。
     */
    public static final int BOTH = 1;
    /**
     * Column names, also used as keys into the BaseEntity field map for the values not held in
     * plain fields.
     */
    public static final String ROSTER_ID = "jid";
    public static final String USER_ID = "user_jid";
    public static final String ALIAS = "alias";
    public static final String PHOTO = "photo";
    public static final String IOS_STATE = "ios_state";
    public static final String ANDROID_STATE = "android_state";
    public static final String WEB_STATE = "web_state";
    public static final String DESK_STATE = "desk_state";
    public static final String GROUPS = "groups";
    public static final String SUBSCRIPTION = "subscription";
    public static final String TYPE = "type";

    /**
     * 等待被请求方审核。
     */
    public static final int ASK = 1;
    /**
     * 等待请求方审核。
     */
    public static final int RECV = 0;
    /**
     * ask 为 0 时，表示没有发起订阅申请。
     */
    public static final int ASK_NONE = 0;
    /**
     * ask 为 1 时，表示发起订阅申请等待审核。
     */
    public static final int ASK_SUB = 1;
    /**
     * recv 为 0 时，表示申请者没有审核。
     */
    public static final int RECV_NONE = 0;
    /**
     * recv 为 1 时，表示被请求者已经同意。
     */
    public static final int RECV_SUB = 1;

    /** 设备： 0 android 1 ios 2 web 3 desk */
    public static final int CLIENT_ANDROID = 0;
    public static final int CLIENT_IOS = 1;
    public static final int CLIENT_WEB = 2;
    public static final int CLIENT_DESK = 3;

    /** 状态： 0 离线 1 在线 2 隐身 3 忙碌 4 离开 */
    public static final int STATE_OUT_LINE = 0;
    public static final int STATE_ON_LINE = 1;
    public static final int STATE_HIDE = 2;
    public static final int STATE_BUSY = 3;
    public static final int STATE_AWAY = 4;

    /**
     * userId is the account that owns the list; rosterId is the contact. Both are kept in bare
     * form.
     */
    private String userId;
    private String rosterId;
    private YYUser user;
    private int subscription;
    private int type;

    public YYRoster() {
    }

    /**
     * Ids are read in bare form. The user record is queried by rosterId for every row built this
     * way.
     */
    public YYRoster(Cursor cursor) {
        userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID));
        rosterId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, ROSTER_ID));
        setFieldValue(ALIAS, YMDbUtil.getString(cursor, ALIAS));
        setFieldValue(PHOTO, YMDbUtil.getString(cursor, PHOTO));
        setFieldValue(ANDROID_STATE, YMDbUtil.getInt(cursor, ANDROID_STATE));
        setFieldValue(IOS_STATE, YMDbUtil.getInt(cursor, IOS_STATE));
        setFieldValue(WEB_STATE, YMDbUtil.getInt(cursor, WEB_STATE));
        setFieldValue(DESK_STATE, YMDbUtil.getInt(cursor, DESK_STATE));
        setFieldValue(GROUPS, YMDbUtil.getString(cursor, GROUPS));
        subscription = YMDbUtil.getInt(cursor, SUBSCRIPTION);
        type = YMDbUtil.getInt(cursor, TYPE);
        user = YYIMChatManager.getInstance().queryUser(rosterId);
    }

    /**
     * A favorited item always becomes a BOTH subscription with type ASK, an empty photo and an
     * empty group list.
     */
    public YYRoster(FavoritedRosterItem entry) {
        userId = YYIMSessionManager.getInstance().getUserId();
        rosterId = JUMPHelper.getBareId(entry.getJid());
        // A null or empty server name is stored as "" so the alias is never null here.
        setFieldValue(ALIAS, TextUtils.isEmpty(entry.getName()) ? "" : entry.getName());
        setFieldValue(PHOTO, "");
        setFieldValue(ANDROID_STATE, STATE_OUT_LINE);
        setFieldValue(IOS_STATE, STATE_OUT_LINE);
        setFieldValue(WEB_STATE, STATE_OUT_LINE);
        setFieldValue(DESK_STATE, STATE_OUT_LINE);
        setFieldValue(GROUPS, "");
        setSubscription(BOTH);
        setType(ASK);
    }

    public YYRoster(RosterItem entry) {

        userId = YYIMSessionManager.getInstance().getUserId();
        rosterId = JUMPHelper.getBareId(entry.getJid());
        setFieldValue(ALIAS, TextUtils.isEmpty(entry.getName()) ? "" : entry.getName());
        setFieldValue(PHOTO, entry.getPhoto());
        setFieldValue(ANDROID_STATE, STATE_OUT_LINE);
        setFieldValue(IOS_STATE, STATE_OUT_LINE);
        setFieldValue(WEB_STATE, STATE_OUT_LINE);
        setFieldValue(DESK_STATE, STATE_OUT_LINE);
        setFieldValue(GROUPS, parseGroupsToString(entry.getGroups()));
        // Only a subscription string equal to the name of Subscription.both maps to BOTH. A null
        // value or any other value gives NONE.
        if ((entry.getSubscription() != null) && entry.getSubscription().equals(String
                .valueOf(Subscription.both))) {
            setSubscription(BOTH);
        } else {
            setSubscription(NONE);
        }
        // recv is checked before ask, so an item with both flags set gets RECV. With neither flag
        // set, type keeps its default 0, which also equals RECV.
        if (entry.getRecv() == RECV_SUB) {// 我是请求者
            setType(RECV);
        } else if (entry.getAsk() == ASK_SUB) {// 对方是请求者
            setType(ASK);
        }
    }

    /**
     * Joins the groups with commas, for example ["a","b"] gives "a,b". A null or empty list gives
     * "".
     */
    private String parseGroupsToString(List<String> groups) {
        if (groups == null) {
            return "";
        } else {
            Iterator<String> iter = groups.iterator();
            if (iter.hasNext()) {// 以逗号拼接所有分组
                StringBuilder builder = new StringBuilder();
                for (; ; ) {
                    builder.append(iter.next());
                    if (iter.hasNext()) {
                        builder.append(',');
                    } else {
                        return builder.toString();
                    }
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Also requires BaseEntity's own equality, then compares the plain fields. The ids are
     * compared through getRosterId, which can fall back to the user's id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYRoster)) return false;
        if (!super.equals(o)) return false;

        YYRoster entity = (YYRoster) o;

        if (getSubscription() != entity.getSubscription()) return false;
        if (getType() != entity.getType()) return false;
        if (getUserId() != null ? !getUserId().equals(entity.getUserId()) : entity.getUserId() != null) return false;
        if (getRosterId() != null ? !getRosterId().equals(entity.getRosterId()) : entity.getRosterId() != null) return false;
        return getUser() != null ? getUser().equals(entity.getUser()) : entity.getUser() == null;

    }

    /**
     * Starts from BaseEntity's hash and mixes in the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getRosterId() != null ? getRosterId().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        result = 31 * result + getSubscription();
        result = 31 * result + getType();
        return result;
    }

    public String getAlias() {
        return (String) getFieldValue(ALIAS);
    }

    public int getAndroidState() {
        return (Integer) getFieldValue(ANDROID_STATE);
    }

    public int getDeskState() {
        return (Integer) getFieldValue(DESK_STATE);
    }

    public String getGroups() {
        return (String) getFieldValue(GROUPS);
    }

    /**
     * Returns the linked user's avatar when it is non-empty; otherwise returns "". The result is
     * never null.
     */
    @Override
    public String getIcon() {
        if (getUser() != null) {
            if (!TextUtils.isEmpty(getUser().getAvatar())) {
                return getUser().getAvatar();
            }
        }
        return "";
    }

    @Override
    public String getId() {
        return getRosterId();
    }

    public int getIosState() {
        return (Integer) getFieldValue(IOS_STATE);
    }

    @Override
    public String getName() {
        return getRosterName();
    }

    /**
     * When no roster id is set, the linked user's id is used instead, so entries built only from a
     * user still have an id.
     */
    public String getRosterId() {
        if (TextUtils.isEmpty(rosterId) && user != null) {
            return user.getId();
        }
        return rosterId;
    }

    /**
     * Prefers the stored alias. When the alias is empty and the user has a non-empty name, that
     * name is returned; otherwise the alias is returned as is, even if null or "".
     */
    public String getRosterName() {
        String name = (String) getFieldValue(ALIAS);
        if (TextUtils.isEmpty(name) && getUser() != null) {
            if (!TextUtils.isEmpty(getUser().getName())) {
                return getUser().getName();
            }
        }
        return name;
    }

    public int getSubscription() {
        return subscription;
    }

    public int getType() {
        return type;
    }

    public YYUser getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public int getWebState() {
        return (Integer) getFieldValue(WEB_STATE);
    }

    /**
     * Example: android 0, ios 0, web 2 (hidden), desk 0 gives a sum of 2, which is above 0, so the
     * result is true.
     */
    public boolean isOnLine() {
        int count = getAndroidState() + getIosState() + getDeskState() + getWebState();
        return count > 0;
    }

    public void setAlias(String alias) {
        setFieldValue(ALIAS, alias);
    }

    public void setAndroidState(int state) {
        setFieldValue(ANDROID_STATE, state);
    }

    public void setDeskState(int state) {
        setFieldValue(DESK_STATE, state);
    }

    public void setGroups(String groups) {
        setFieldValue(GROUPS, groups);
    }

    public void setIosState(int state) {
        setFieldValue(IOS_STATE, state);
    }

    public void setRosterId(String rosterId) {
        this.rosterId = rosterId;
    }

    public void setSubscription(int subscription) {
        this.subscription = subscription;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(YYUser user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWebState(int state) {
        setFieldValue(WEB_STATE, state);
    }

    /**
     * Ids are expanded to full form, the reverse of the bare conversion in the Cursor constructor.
     * PHOTO is always written as "" whatever the stored photo is.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(USER_ID, JUMPHelper.getFullId(getUserId()));
        values.put(ROSTER_ID, JUMPHelper.getFullId(getRosterId()));
        values.put(ALIAS, getAlias());
        values.put(PHOTO, "");
        values.put(ANDROID_STATE, getAndroidState());
        values.put(IOS_STATE, getIosState());
        values.put(WEB_STATE, getWebState());
        values.put(DESK_STATE, getDeskState());
        values.put(GROUPS, getGroups());
        values.put(SUBSCRIPTION, getSubscription());
        values.put(TYPE, getType());
        return values;
    }

    /**
     * Prints only the plain fields; alias, photo, groups and states from the field map are not
     * shown.
     */
    @Override
    public String toString() {
        return "YYRoster{" +
                "userId='" + userId + '\'' +
                ", rosterId='" + rosterId + '\'' +
                ", user=" + user +
                ", subscription=" + subscription +
                ", type=" + type +
                '}';
    }
}
