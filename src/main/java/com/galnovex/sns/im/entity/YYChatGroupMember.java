/*
 * Models one member of a group chat, built either from a protocol member item or from a database
 * row, and written back to a row through toContentValues. Photo and name live in the BaseEntity
 * field map through setFieldValue and getFieldValue, while the ids, the linked user, the
 * affiliation and the order are plain fields. The member id is narrowed with getBareId in both
 * constructors, group and user ids are narrowed only when read from a cursor, and all three are
 * widened with getFullId on write. The photo and name getters fall back to the linked YYUser when
 * the stored value is empty, and getIcon and getName of IUser go through those getters.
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
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MucMemberItem;

public class YYChatGroupMember extends BaseEntity implements BaseColumns, IUser {
    private static final long serialVersionUID = -5759566688707179330L;
    /**
     * These names serve as ContentValues keys and cursor columns; MEMBER_PHOTO and MEMBER_NAME are
     * also the keys into the BaseEntity field map.
     */
    public static final String MEMBER_ID = "id";
    public static final String MEMBER_PHOTO = "photo";
    public static final String MEMBER_NAME = "name";
    public static final String CHAT_GROUP_ID = "chat_group_id";
    public static final String USER_ID = "user_id";
    //固定标识群主
    public static final String AFFILIATION = "affiliation";

    private String memberId;
    private String chatGroupId;
    private String userId;
    /**
     * Only the cursor constructor sets this; it supplies the fallback avatar and name when the
     * stored ones are empty.
     */
    private YYUser user;
    /**
     * Holds the numeric value of a MucMemberItem.Affiliation; isOwner compares it against the
     * owner value.
     */
    private int affiliation;


    public YYChatGroupMember() {
    }

    /**
     * The user id is the logged-in user from the session manager, so the row belongs to the
     * current account. The chat group id is stored as given, without getBareId. The linked user
     * stays null, so photo and name have no fallback until setUser is called.
     */
    public YYChatGroupMember(MucMemberItem memberItem, String chatGroupId) {
        setMemberId(JUMPHelper.getBareId(memberItem.getJid()));
        setMemberPhoto(memberItem.getPhoto());
        setMemberName(memberItem.getName());
        setChatGroupId(chatGroupId);
        setUserId(YYIMSessionManager.getInstance().getUserId());
        setAffiliation(memberItem.getAffiliation().getValue());
    }

    /**
     * Reads a row written by toContentValues and narrows the full ids stored there back with
     * getBareId.
     */
    public YYChatGroupMember(Cursor cursor) {

        setMemberId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, MEMBER_ID)));
        setMemberPhoto(YMDbUtil.getString(cursor, MEMBER_PHOTO));
        setMemberName(YMDbUtil.getString(cursor, MEMBER_NAME));
        //群ID
        setChatGroupId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_GROUP_ID)));
        //当前登录用户
        setUserId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID)));
        // The user lookup uses the member id, so it must run after setMemberId above; otherwise it
        // would query with null.
        setUser(YYIMChatManager.getInstance().queryUser(getMemberId()));
        setAffiliation(YMDbUtil.getInt(cursor, AFFILIATION));
    }

    //获取群成员ID
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    //获取群ID
    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    //获取当前登录用户的ID
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    //获取群成员头像
    public String getMemebrPhoto() {
        // Returns the stored photo if it is non-empty, otherwise the linked user's avatar if
        // present and non-empty, otherwise "", so the result is never null. Example: stored photo
        // null and user avatar "a.png" gives "a.png".
        return TextUtils.isEmpty((String) getFieldValue(MEMBER_PHOTO)) ?
                (getUser() != null && !TextUtils.isEmpty(getUser().getAvatar()) ? getUser().getAvatar() : "")
                : (String) getFieldValue(MEMBER_PHOTO);
    }

    //记住成员头像
    public void setMemberPhoto(String photo) {
        setFieldValue(MEMBER_PHOTO, photo);
    }

    //获取群成员名
    public String getMemberName() {
        // Unlike the photo getter, this can return null or "" when neither the stored name nor the
        // user's name is available.
        String memberName = (String) getFieldValue(MEMBER_NAME);
        if (org.jump.util.StringUtils.isEmpty(memberName) && getUser() != null
                && !TextUtils.isEmpty(getUser().getName())) {
            memberName = getUser().getName();
        }
        return memberName;
    }

    //记住群成员名
    public void setMemberName(String memberName) {
        setFieldValue(MEMBER_NAME, memberName);
    }

    /**
     * @see YYUser
     */
    public YYUser getUser() {
        return user;
    }

    public void setUser(YYUser user) {
        this.user = user;
    }

    /**
     * @return 群成员ID
     */
    @Override
    public String getId() {
        return getMemberId();
    }

    /**
     * @return 群成员头像
     */
    @Override
    public String getIcon() {
        return getMemebrPhoto();
    }

    /**
     * @return 群成员名
     */
    @Override
    public String getName() {
        return getMemberName();
    }

    /**
     * 获取当前状态
     *
     * @return affiliation
     */
    public int getAffiliation() {
        return affiliation;
    }

    /**
     * 设置状态
     *
     * @param affiliation
     */
    public void setAffiliation(int affiliation) {
        this.affiliation = affiliation;
    }


    /**
     * Not written by toContentValues or read from a cursor, yet it takes part in equals and
     * hashCode.
     */
    private int order;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * @return 判断是群主
     */
    public boolean isOwner() {
        // True only when the affiliation equals the owner value; every other affiliation gives
        // false.
        return affiliation == MucMemberItem.Affiliation.owner.getValue();
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        //群成员ID
        contentValues.put(MEMBER_ID, JUMPHelper.getFullId(getMemberId()));
        //群成员名字
        contentValues.put(MEMBER_NAME, getName());
        //群成员头像
        contentValues.put(MEMBER_PHOTO,getMemebrPhoto());
        //群ID
        contentValues.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getChatGroupId()));
        //登录用户ID
        contentValues.put(USER_ID, JUMPHelper.getFullId(getUserId()));
        //群主标识
        contentValues.put(AFFILIATION, getAffiliation());
        return contentValues;
    }

    /**
     * Compares the ids, affiliation, order and linked user; photo and name sit in the BaseEntity
     * field map, so whether they are compared depends on super.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYChatGroupMember)) return false;
        if (!super.equals(o)) return false;

        YYChatGroupMember that = (YYChatGroupMember) o;

        if (getAffiliation() != that.getAffiliation()) return false;
        if (getOrder() != that.getOrder()) return false;
        if (getMemberId() != null ? !getMemberId().equals(that.getMemberId()) : that.getMemberId() != null)
            return false;
        if (getChatGroupId() != null ? !getChatGroupId().equals(that.getChatGroupId()) : that.getChatGroupId() != null)
            return false;
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null)
            return false;
        return getUser() != null ? getUser().equals(that.getUser()) : that.getUser() == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal members hash alike.
        int result = super.hashCode();
        result = 31 * result + (getMemberId() != null ? getMemberId().hashCode() : 0);
        result = 31 * result + (getChatGroupId() != null ? getChatGroupId().hashCode() : 0);
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        result = 31 * result + getAffiliation();
        result = 31 * result + getOrder();
        return result;
    }
}
