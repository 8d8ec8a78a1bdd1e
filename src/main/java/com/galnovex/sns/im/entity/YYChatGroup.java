/*
 * Describes a group chat as seen by the current user, and also serves as an IUser whose id is the
 * group id and whose name is the group name. Constructors build it from a bare id and name, a
 * MUCItem from a group listing, a MUC detail result packet, or a database Cursor. Every
 * constructor except the Cursor one takes the owner user id from the session. toContentValue maps
 * the group back to a row: it writes full ids, spreads tags over five columns and stores the
 * large-group flag as a SupperGroupType ordinal. Join state has no column: the Cursor constructor
 * always marks the group joined, and the MUCItem constructor derives it from whether the chat
 * manager already knows the group.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MUCItem;
import com.galnovex.uap.sns.protocol.packet.muc.MUCDetailInfoResultPacket;

import java.util.Arrays;

import org.jump.util.StringUtils;

/**
 * 群聊基本信息
 */
public class YYChatGroup extends BaseEntity implements BaseColumns, IUser {
    private static final long serialVersionUID = 7864669787778762191L;

    /**
     * 普通群聊
     */
    public static final int COMMON_TYPE = 0;
    /**
     * 收藏群聊
     */
    public static final int COLLECT_TYPE = 1;

    /**
     * 加入状态
     */
    public static final int STATE_JOIN = 1;
    /**
     * 未加入状态
     */
    public static final int STATE_UNJOIN = 0;

    /**
     * 用户ID
     */
    public static final String USER_ID = "jid";
    /**
     * 聊天组名字
     */
    public static final String CHAT_GROUP_NAME = "chat_group_name";
    /**
     * 聊天组ID
     */
    public static final String CHAT_GROUP_ID = "chat_group_id";
    /**
     * CHATGROUP类型，超级群还是普通群聊，0为普通群聊，1为超级群组
     */
    public static final String IS_SUPPER_CHATGROUP = "IS_SUPPER_CHATGROUP";
    /**
     * 群成员总数
     */
    public static final String MEMBER_COUNT = "MEMBER_COUNT";
    /**
     * 群聊类型（普通或收藏）
     */
    public static final String CHAT_GROUP_TYPE = "chat_group_type";
    /**
     * 标签1
     */
    public static final String TAG1 = "tag1";
    /**
     * 标签2
     */
    public static final String TAG2 = "tag2";
    /**
     * 标签3
     */
    public static final String TAG3 = "tag3";
    /**
     * 标签4
     */
    public static final String TAG4 = "tag4";
    /**
     * 标签5
     */
    public static final String TAG5 = "tag5";

    /**
     * 群组类别，序号即数据库中存储的值
     */
    public enum SupperGroupType {
        /**
         * The ordinal is what the row stores, so reordering these constants changes how existing
         * rows decode. For example, if supper were listed first, a stored 1 would no longer match
         * supper.ordinal() and would read as common.
         */
        common,
        supper,
    }

    /**
     * Sets only the owner; type and state stay 0, which is COMMON_TYPE and STATE_UNJOIN, and tags
     * stay null.
     */
    public YYChatGroup() {
        userId = YYIMSessionManager.getInstance().getUserId();
    }

    /**
     * chatGroupId must be assigned before setType because the collected-group lookup uses the bare
     * id. The bare id here comes from StringUtils.parseBareName rather than JUMPHelper.getBareId.
     * Tags stay null, so toContentValue writes five empty tags.
     */
    public YYChatGroup(String chatGroupId, String chatGroupName) {
        userId = YYIMSessionManager.getInstance().getUserId();
        this.chatGroupName = chatGroupName;
        this.chatGroupId = StringUtils.parseBareName(chatGroupId);
        setType(YYIMChatManager.getInstance().isCollectedChatGroup(this.chatGroupId) ? COLLECT_TYPE : COMMON_TYPE);
        setState(STATE_JOIN);
        this.isSupperChatGroup = false;
        this.memberCount = 0;
    }

    /**
     * Type is copied as-is from the item's collected value without mapping to COMMON_TYPE or
     * COLLECT_TYPE.
     */
    public YYChatGroup(MUCItem mucItem) {
        userId = YYIMSessionManager.getInstance().getUserId();
        this.chatGroupName = mucItem.getName();
        this.chatGroupId = JUMPHelper.getBareId(mucItem.getJid());
        setType(mucItem.getCollected());
        this.tags = mucItem.getTag();
        // 本地已有该群组时视为已加入
        setState(YYIMChatManager.getInstance().getChatGroupById(chatGroupId) == null ? STATE_UNJOIN : STATE_JOIN);
        this.isSupperChatGroup = mucItem.isSuperLarge();
        this.memberCount = mucItem.getNumberOfMembers();
    }

    /**
     * The group id comes from the packet's sender, and the group is marked joined. The collected
     * flag is looked up locally after chatGroupId is set.
     */
    public YYChatGroup(MUCDetailInfoResultPacket mucDetailResultPacket) {
        userId = YYIMSessionManager.getInstance().getUserId();
        this.chatGroupId = JUMPHelper.getBareId(mucDetailResultPacket.getFrom());
        this.chatGroupName = mucDetailResultPacket.getNaturalLanguageName();
        setType(YYIMChatManager.getInstance().isCollectedChatGroup(this.chatGroupId) ? COLLECT_TYPE : COMMON_TYPE);
        setState(STATE_JOIN);
        this.tags = mucDetailResultPacket.getTag();
        this.isSupperChatGroup = mucDetailResultPacket.isSuperLarge();
        this.memberCount = mucDetailResultPacket.getNumberOfMembers();
    }

    /**
     * Always builds a five-element tags array, one element per tag column. State is forced to
     * STATE_JOIN because the row has no state column. The large-group flag is true only when the
     * stored int equals supper.ordinal(), which is 1, so any other number reads as common.
     */
    public YYChatGroup(Cursor cursor) {

        userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID));
        this.chatGroupId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_GROUP_ID));
        this.chatGroupName = YMDbUtil.getString(cursor, CHAT_GROUP_NAME);
        this.type = YMDbUtil.getInt(cursor, CHAT_GROUP_TYPE);

        this.tags = new String[5];
        tags[0] = YMDbUtil.getString(cursor, TAG1);
        tags[1] = YMDbUtil.getString(cursor, TAG2);
        tags[2] = YMDbUtil.getString(cursor, TAG3);
        tags[3] = YMDbUtil.getString(cursor, TAG4);
        tags[4] = YMDbUtil.getString(cursor, TAG5);

        setState(STATE_JOIN);

        this.memberCount = YMDbUtil.getInt(cursor, MEMBER_COUNT);
        this.isSupperChatGroup = YMDbUtil.getInt(cursor, IS_SUPPER_CHATGROUP) == SupperGroupType.supper.ordinal();
    }

    private String userId;
    private String chatGroupName;
    private String chatGroupId;
    private int state;
    private int type;
    private String[] tags;
    private int memberCount;
    private boolean isSupperChatGroup;

    public String getName() {
        return getChatGroupName();
    }

    /**
     * No icon is available for a group, so this returns null.
     */
    public String getIcon() {
        return null;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Sets the owning user id, whereas getId returns the group id.
     */
    public void setId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getId() {
        return getChatGroupId();
    }

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the array itself, so changes to its elements change this group.
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public boolean isJoined() {
        return state == STATE_JOIN;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isSupperChatGroup() {
        return isSupperChatGroup;
    }

    public void setIsSupperChatGroup(boolean is_supper_chatgroup) {
        this.isSupperChatGroup = is_supper_chatgroup;
    }

    /**
     * 将类属性信息转换为数据库所需的KEY-VALUE的ContentValue
     *
     * @return ContentValue
     */

    public ContentValues toContentValue() {
        // Writes ids in full form, the inverse of the bare conversion in the Cursor constructor.
        // State is not included.
        ContentValues content = new ContentValues();

        content.put(USER_ID, JUMPHelper.getFullId(getUserId()));
        content.put(CHAT_GROUP_ID, JUMPHelper.getFullId(chatGroupId));
        content.put(CHAT_GROUP_NAME, chatGroupName);
        content.put(CHAT_GROUP_TYPE, getType());
        content.put(IS_SUPPER_CHATGROUP, isSupperChatGroup() ? SupperGroupType.supper.ordinal() : SupperGroupType.common.ordinal());
        content.put(MEMBER_COUNT, getMemberCount());

        // A null array and a zero-length array both end up as five empty tag columns.
        if (tags == null) {
            content.put(TAG1, "");
            content.put(TAG2, "");
            content.put(TAG3, "");
            content.put(TAG4, "");
            content.put(TAG5, "");
        } else {
            // Each pass fills one tag column: indexes past the array end get "", and elements
            // beyond the fifth are dropped. For example, tags {"a","b"} give tag1="a", tag2="b"
            // and tag3 to tag5="".
            for (int i = 0; i < 5; i++) {
                switch (i) {
                    case 0:
                        if (tags.length > i) {
                            content.put(TAG1, tags[i]);
                        } else {
                            content.put(TAG1, "");
                        }
                        break;
                    case 1:
                        if (tags.length > i) {
                            content.put(TAG2, tags[i]);
                        } else {
                            content.put(TAG2, "");
                        }
                        break;
                    case 2:
                        if (tags.length > i) {
                            content.put(TAG3, tags[i]);
                        } else {
                            content.put(TAG3, "");
                        }
                        break;
                    case 3:
                        if (tags.length > i) {
                            content.put(TAG4, tags[i]);
                        } else {
                            content.put(TAG4, "");
                        }
                        break;
                    case 4:
                        if (tags.length > i) {
                            content.put(TAG5, tags[i]);
                        } else {
                            content.put(TAG5, "");
                        }
                        break;
                }
            }
        }

        return content;
    }

    @Override
    public String toString() {
        return "YYChatGroup{" +
                "userId='" + userId + '\'' +
                ", chatGroupName='" + chatGroupName + '\'' +
                ", chatGroupId='" + chatGroupId + '\'' +
                ", state=" + state +
                ", type=" + type +
                ", tags=" + Arrays.toString(tags) +
                ", memberCount=" + memberCount +
                ", isSupperChatGroup=" + isSupperChatGroup +
                '}';
    }

    /**
     * Tags are compared element by element with Arrays.equals. A group loaded from a Cursor, which
     * has a five-element tags array, is therefore not equal to one built with null tags even when
     * every other field matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYChatGroup)) return false;
        if (!super.equals(o)) return false;

        YYChatGroup that = (YYChatGroup) o;

        if (getState() != that.getState()) return false;
        if (getType() != that.getType()) return false;
        if (getMemberCount() != that.getMemberCount()) return false;
        if (isSupperChatGroup() != that.isSupperChatGroup()) return false;
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) return false;
        if (getChatGroupName() != null ? !getChatGroupName().equals(that.getChatGroupName()) : that.getChatGroupName() != null)
            return false;
        if (getChatGroupId() != null ? !getChatGroupId().equals(that.getChatGroupId()) : that.getChatGroupId() != null)
            return false;
        return Arrays.equals(getTags(), that.getTags());

    }

    /**
     * Uses Arrays.hashCode for tags and 1 or 0 for the boolean so the hash agrees with equals; it
     * starts from the BaseEntity map hash.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getChatGroupName() != null ? getChatGroupName().hashCode() : 0);
        result = 31 * result + (getChatGroupId() != null ? getChatGroupId().hashCode() : 0);
        result = 31 * result + getState();
        result = 31 * result + getType();
        result = 31 * result + (getTags() != null ? Arrays.hashCode(getTags()) : 0);
        result = 31 * result + getMemberCount();
        result = 31 * result + (isSupperChatGroup() ? 1 : 0);
        return result;
    }
}
