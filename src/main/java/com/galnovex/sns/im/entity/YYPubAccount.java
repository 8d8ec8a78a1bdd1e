/*
 * Represents a public account as seen by the current user. It can be built empty, from a protocol
 * PubaccountItem, or from a database Cursor. The PubaccountItem constructor checks local storage
 * to decide whether the account is followed. The Cursor constructor always marks the entry as
 * followed. In memory, IDs are held in bare form, while toContentValues writes them in full form
 * under the same column-name constants the Cursor constructor reads back. equals and hashCode
 * cover the superclass and all six fields.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.PubaccountItem;

/**
 * {@link com.galnovex.sns.im.entity.YYPubAccount} 公众号，定义账号相关内容
 **/
public class YYPubAccount extends BaseEntity implements BaseColumns {

    /**
     * isFollowed tests only for 1, so any state other than STATE_FOLLOWED counts as not followed.
     */
    public static final int STATE_UNFOLLOW = 0;
    public static final int STATE_FOLLOWED = 1;

    /**
     * <p>{@link com.galnovex.sns.im.entity.YYPubAccount#type}：<em>公众号类型</em></p>
     * <ol>
     * <li>订阅号</li>
     * <li>服务号</li>
     * </ol>
     */
    public static final int TYPE_SUBSCRIBE = 1;
    /**
     * isSubscribeAccount tests only for TYPE_SUBSCRIBE, so 2 or any other value returns false.
     */
    public static final int TYPE_BROADCAST = 2;


    /**
     * These keys are used both when writing in toContentValues and when reading in the Cursor
     * constructor, so they must match the table's column names.
     */
    public static final String USER_ID = "user_id";
    public static final String ACCOUNT_ID = "account_id";
    public static final String PHOTO = "photo";
    public static final String NAME = "name";
    public static final String TYPE = "TYPE";

    private static final long serialVersionUID = -2708487067623822469L;

    /**
     * <p>{@link com.galnovex.sns.im.entity.YYPubAccount#name}：<em>公众号名称</em></p>
     */
    private String name;
    /**
     * <p>{@link com.galnovex.sns.im.entity.YYPubAccount#photo}：<em>公众号头像ID</em></p>
     */
    private String photo;
    /**
     * <p>{@link com.galnovex.sns.im.entity.YYPubAccount#accountId}：<em>公众号ID</em></p>
     */
    private String accountId;
    /**
     * <p>{@link com.galnovex.sns.im.entity.YYPubAccount#userId}：<em>关注者用户ID</em></p>
     */
    private String userId;
    /**
     * <p>{@link com.galnovex.sns.im.entity.YYPubAccount#state}：<em>是否已关注</em></p>
     */
    private int state;
    /**
     * <p>{@link com.galnovex.sns.im.entity.YYPubAccount#type}：<em>公众号类型：1.订阅号  2.服务号</em></p>
     */
    private int type;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYPubAccount)) return false;
        // Checking the superclass first means base-entity fields must match as well.
        if (!super.equals(o)) return false;

        YYPubAccount that = (YYPubAccount) o;

        // Primitive fields are compared first. Strings are then compared null-safely, where two
        // nulls count as equal.
        if (getState() != that.getState()) return false;
        if (getType() != that.getType()) return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getPhoto() != null ? !getPhoto().equals(that.getPhoto()) : that.getPhoto() != null) return false;
        if (getAccountId() != null ? !getAccountId().equals(that.getAccountId()) : that.getAccountId() != null) return false;
        return getUserId() != null ? getUserId().equals(that.getUserId()) : that.getUserId() == null;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // The hash starts from the superclass hash so that it agrees with equals, which also calls
        // super.equals.
        int result = super.hashCode();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getPhoto() != null ? getPhoto().hashCode() : 0);
        result = 31 * result + (getAccountId() != null ? getAccountId().hashCode() : 0);
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + getState();
        result = 31 * result + getType();
        return result;
    }

    public boolean isFollowed() {
        return state == YYPubAccount.STATE_FOLLOWED;
    }

    public boolean isSubscribeAccount() {
        return type == YYPubAccount.TYPE_SUBSCRIBE;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * IDs are converted to full form for storage. State is not written, because the Cursor
     * constructor marks every loaded row as followed anyway.
     */
    public ContentValues toContentValues() {
        ContentValues content = new ContentValues();
        content.put(YYPubAccount.USER_ID, JUMPHelper.getFullId(getUserId()));
        content.put(YYPubAccount.ACCOUNT_ID, JUMPHelper.getFullId(getAccountId()));
        content.put(YYPubAccount.PHOTO, getPhoto());
        content.put(YYPubAccount.NAME, getName());
        content.put(YYPubAccount.TYPE, getType());
        return content;
    }

    @Override
    public String toString() {
        return "YYPubAccount{" +
                "name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", accountId='" + accountId + '\'' +
                ", userId='" + userId + '\'' +
                ", state=" + state +
                ", type=" + type +
                '}';
    }

    public YYPubAccount() {
    }

    public YYPubAccount(PubaccountItem pubaccountItem) {
        this.setName(pubaccountItem.getName());
        // Photo is set to an empty string rather than taken from the protocol item.
        this.setPhoto("");
        // The account ID is stored in bare form, the same form the Cursor constructor produces.
        // This lets entries built from either source compare equal.
        this.setAccountId(JUMPHelper.getBareId(pubaccountItem.getJid()));
        // The owner is whichever user the session reports at construction time, so the session
        // must already be established.
        this.setUserId(YYIMSessionManager.getInstance().getUserId());
        // A local database row for this account means it is followed. For example, if
        // queryPubAccount returns null, state becomes 0. If it returns any row, state becomes 1.
        YYPubAccount pubAccount = YYIMChatDBUtil.queryPubAccount(this.getAccountId());
        if(null == pubAccount) {
            this.setState(STATE_UNFOLLOW);
        } else {
            this.setState(STATE_FOLLOWED);
        }
        this.type = pubaccountItem.getType();
    }

    public YYPubAccount(Cursor cursor) {
        this.setName(YMDbUtil.getString(cursor, YYPubAccount.NAME));
        this.setPhoto(YMDbUtil.getString(cursor, YYPubAccount.PHOTO));
        // The database holds full IDs written by toContentValues. They are turned back into bare
        // form so that equality with protocol-built instances can hold.
        this.setAccountId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, YYPubAccount.ACCOUNT_ID)));
        this.setUserId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, YYPubAccount.USER_ID)));
        // 数据库中存的都是已关注列表
        this.setState(STATE_FOLLOWED);
        // Type is read back as an int from the TYPE column written by toContentValues.
        this.setType(YMDbUtil.getInt(cursor, YYPubAccount.TYPE));
    }
}
