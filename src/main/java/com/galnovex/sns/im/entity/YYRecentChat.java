/*
 * Holds one row of the recent-conversation table. The Cursor constructor turns the stored self_id
 * and group_chat_id pair into fromId and toId according to direction, and toContentValues writes
 * those fields back to the same columns. Ids are reduced to bare form on read and expanded to full
 * form on write, except anonymous ids, which pass through unchanged. With init true the
 * constructor also looks up the roster entry and user for single and group chats. Parsed message
 * content is built lazily and cached in a transient field, so it is rebuilt after deserialization.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMRosterManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 最近的消息
 */
public class YYRecentChat implements Serializable {
    /**
     * Column names shared by the Cursor constructor and toContentValues. The five TAG columns are
     * only read by the constructor, and toContentValues does not put them.
     */
    public static final String IS_TOP = "is_top";
    public static final String IS_NODISTUB = "is_nodistub";
    public static final String ISAT = "ISAT";
    public static final String NEWMSG_COUNT = "newmsg_count";
    public static final String TAG1 = "tag1";
    public static final String TAG2 = "tag2";
    public static final String TAG3 = "tag3";
    public static final String TAG4 = "tag4";
    public static final String TAG5 = "tag5";

    private static final long serialVersionUID = -945173323062662423L;
    private String              toId;
    private String              fromId;
    private String              userId;             // 单聊的对端ID
    private Integer             direction;          // 发送方向，1:发送；0:接收
    private String              message;            // 消息内容
    private Integer             status;             // 消息状态
    private Integer             type;
    private String              chat_type;          // 会话类型
    private Long                date;               // 时间
    private Integer             newmsg_count;
    /**
     * Filled only by the constructor when init is true and chat_type is "chat" or "groupchat".
     * Otherwise it stays null until the setter is called. The same applies to user.
     */
    private YYRoster            roster;
    private YYUser              user;
    private int                 specificState;
    /**
     * Read from and written to the ISAT column.
     */
    private int                 atCount;
    /**
     * Stored as raw ints; isTop() and isNodisTub() report true only when the value equals
     * YYChatExtra.SETTING_ON.
     */
    private int                 isTop;
    private int                 isNoDisTub;
    private String pid;
    /**
     * Always five entries from the constructor, in TAG1..TAG5 order. setTags can replace it with
     * an array of any length, or null.
     */
    private String[] tags;
    /**
     * Cache for getChatContent. It is null until the first call and again after deserialization,
     * because the field is transient.
     */
    private transient YYMessageContent content;
    private int cusContentType;



    /**
     * Delegates with init true, so the roster and user lookups run.
     */
    public YYRecentChat(Cursor cursor) {
        this(cursor, true);
    }

    /**
     * Pass init false to skip the manager lookups. When init is true, chat_type must be non-null,
     * because equals is called on it.
     */
    public YYRecentChat(Cursor cursor, boolean init) {
        direction = YMDbUtil.getInt(cursor, "direction");
        // A sent row (direction 1) stores the sender in self_id and the receiver in group_chat_id.
        // A received row stores the receiver in self_id and the sender in group_chat_id. For
        // example, with direction 0, self_id becomes toId and group_chat_id becomes fromId.
        if (direction == 1) {
            // In an anonymous session, the own id comes from the session rather than from the
            // row's self_id.
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                fromId = YYIMSessionManager.getInstance().getUserId();
            } else {
                fromId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "self_id"));
            }

            // Anonymous ids are kept exactly as stored; any other id is cut to its bare form.
            if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, "group_chat_id"))) {
                toId = YMDbUtil.getString(cursor, "group_chat_id");
            } else {
                toId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "group_chat_id"));
            }
        }
        else {
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                toId = YYIMSessionManager.getInstance().getUserId();
            } else {
                toId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "self_id"));
            }
            if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, "group_chat_id"))) {
                fromId = YMDbUtil.getString(cursor, "group_chat_id");
            }
            else {
                fromId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "group_chat_id"));
            }
        }

        // opposite_id is the peer of the conversation and ends up in userId, which getOppoId
        // returns. The same anonymous-versus-bare rule applies.
        if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, "opposite_id"))) {
            userId = YMDbUtil.getString(cursor, "opposite_id");
        } else {
            userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "opposite_id"));
        }

        message = YMDbUtil.getString(cursor, "message");
        status = YMDbUtil.getInt(cursor, "status");
        type = YMDbUtil.getInt(cursor, "type");

        chat_type = YMDbUtil.getString(cursor, "chat_type");
        date = YMDbUtil.getLong(cursor, "date");
        newmsg_count = YMDbUtil.getInt(cursor, NEWMSG_COUNT);

        specificState = YMDbUtil.getInt(cursor, "specific_status");
        atCount = YMDbUtil.getInt(cursor, ISAT);
        isTop = YMDbUtil.getInt(cursor, IS_TOP);
        isNoDisTub = YMDbUtil.getInt(cursor, IS_NODISTUB);
        if (init) {
            String id = userId;
            // Both single and group chats look up the roster entry and user by the opposite id.
            if ((chat_type.equals("chat"))
                    || (chat_type.equals("groupchat"))) {
                roster = YYIMRosterManager.getInstance().getRosterById(id);
                user = YYIMChatManager.getInstance().queryUser(id);
            }
        }
        pid = YMDbUtil.getString(cursor, "pid");
        tags = new String[5];
        tags[0] = YMDbUtil.getString(cursor, TAG1);
        tags[1] = YMDbUtil.getString(cursor, TAG2);
        tags[2] = YMDbUtil.getString(cursor, TAG3);
        tags[3] = YMDbUtil.getString(cursor, TAG4);
        tags[4] = YMDbUtil.getString(cursor, TAG5);
        cusContentType = YMDbUtil.getInt(cursor, "CUSTOM_CONTENT_TYPE");
    }



    /**
     * Compares every field, including roster, user, tags by element, and the cached parsed
     * content. So calling getChatContent on only one of two otherwise identical chats makes them
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYRecentChat)) return false;

        YYRecentChat that = (YYRecentChat) o;

        if (getCusContentType() != that.getCusContentType()) return false;
        if (getSpecificState() != that.getSpecificState()) return false;
        if (getAtCount() != that.getAtCount()) return false;
        if (isTop != that.isTop) return false;
        if (isNoDisTub != that.isNoDisTub) return false;
        if (getToId() != null ? !getToId().equals(that.getToId()) : that.getToId() != null) return false;
        if (getFromId() != null ? !getFromId().equals(that.getFromId()) : that.getFromId() != null) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (getDirection() != null ? !getDirection().equals(that.getDirection()) : that.getDirection() != null)
            return false;
        if (getMessage() != null ? !getMessage().equals(that.getMessage()): that.getMessage() != null)
            return false;
        if (getStatus() != null ? !getStatus().equals(that.getStatus()): that.getStatus() != null)
            return false;
        if (getType() != null ? !getType().equals(that.getType()): that.getType() != null)
            return false;
        if (getChat_type() != null ? !getChat_type().equals(that.getChat_type()): that.getChat_type() != null)
            return false;
        if (getDate() != null ? !getDate().equals(that.getDate()): that.getDate() != null)
            return false;
        if (getNewmsg_count() != null ? !getNewmsg_count().equals(that.getNewmsg_count()): that.getNewmsg_count() != null)
            return false;
        if (getRoster() != null ? !getRoster().equals(that.getRoster()): that.getRoster() != null)
            return false;
        if (getUser() != null ? !getUser().equals(that.getUser()): that.getUser() != null)
            return false;
        if (getPid() != null ? !getPid().equals(that.getPid()): that.getPid() != null)
            return false;
        // Arrays.equals treats two null arrays as equal and otherwise compares element by element.
        if (!java.util.Arrays.equals(getTags(), that.getTags()))
            return false;

        return content != null ? content.equals(that.content) : that.content == null;

    }

    /**
     * Uses the same fields as equals with the usual multiply-by-31 chain, so a field added to one
     * must be added to the other.
     */
    @Override
    public int hashCode() {
        int result = getToId() != null ? getToId().hashCode() : 0;
        result = 31 * result + (getFromId() != null ? getFromId().hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (getDirection() != null ? getDirection().hashCode() : 0);
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getChat_type() != null ? getChat_type().hashCode() : 0);
        result = 31 * result + (getCusContentType());
        result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
        result = 31 * result + (getNewmsg_count() != null ? getNewmsg_count().hashCode() : 0);
        result = 31 * result + (getRoster() != null ? getRoster().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        result = 31 * result + getSpecificState();
        result = 31 * result + getAtCount();
        result = 31 * result + (isTop);
        result = 31 * result + (isNoDisTub);
        result = 31 * result + (getPid() != null ? getPid().hashCode() : 0);
        result = 31 * result + (getTags() != null ? java.util.Arrays.hashCode(getTags()) : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    public int getAtCount() {
        return atCount;
    }

    /**
     * Parses the stored message text with the stored type on the first call and returns the cached
     * object afterwards. setMessage and setType do not clear this cache.
     */
    public YYMessageContent getChatContent() {
        if(content == null) {
            content = YYMessageContent.parseMessage(getMessage(), type);
        }
        return content;
    }

    public String getChat_type() {
        return chat_type;
    }

    public int getCusContentType() {
        return cusContentType;
    }

    public Long getDate() {
        return date;
    }

    public Integer getDirection() {
        return direction;
    }

    public String getFromId() {
        return fromId;
    }

    public String getMessage() {
        return message;
    }
    public Integer getNewmsg_count() {
        return newmsg_count;
    }

    /**
     * Returns the conversation peer id, which is the opposite_id column.
     */
    public String getOppoId() {
        return userId;
    }

    public String getPid() {
        return pid;
    }

    public YYRoster getRoster() {
        return roster;
    }

    public int getSpecificState() {
        return specificState;
    }

    public Integer getStatus() {
        return status;
    }

    public String[] getTags() {
        return tags;
    }

    public String getToId() {
        return toId;
    }

    public Integer getType() {
        return type;
    }

    public YYUser getUser() {
        return user;
    }

    public boolean isNodisTub() {
        return isNoDisTub == YYChatExtra.SETTING_ON;
    }

    public boolean isTop() {
        return isTop == YYChatExtra.SETTING_ON;
    }

    public void setAtCount(int atCount) {
        this.atCount = atCount;
    }
    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public void setCusContentType(int cusContentType) {
        this.cusContentType = cusContentType;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setIsNoDisTub(int isNoDisTub) {
        this.isNoDisTub = isNoDisTub;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewmsg_count(Integer newmsg_count) {
        this.newmsg_count = newmsg_count;
    }

    public void setOppoId(String userId) {
        this.userId = userId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRoster(YYRoster roster) {
        this.roster = roster;
    }

    public void setSpecificState(int specificState) {
        this.specificState = specificState;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setTop(int isTop) {
        this.isTop = isTop;
    }

    public void setType(Integer type) {
        this.type = type;
    }
    public void setUser(YYUser user) {
        this.user = user;
    }

    /**
     * Mirrors the Cursor constructor so that a row read and then written keeps its layout.
     * getDirection() is unboxed here, so direction must be non-null.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // A sent chat writes fromId to self_id and toId to group_chat_id; a received chat swaps
        // them.
        if (getDirection() == 1) {
            // In an anonymous session a fixed self_id string is written in place of the own id.
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                values.put("self_id", "anonymousUserId/ANONYMOUS");
            } else {
                values.put("self_id", JUMPHelper.getFullId(getFromId()));
            }

            // Anonymous ids are written as they are, and other ids are expanded to full form,
            // undoing the bare conversion done on read.
            if (JUMPHelper.isAnonymousId(getToId())) {
                values.put("group_chat_id", getToId());
            } else {
                values.put("group_chat_id", JUMPHelper.getFullId(getToId()));
            }
        } else {
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                values.put("self_id", "anonymousUserId/ANONYMOUS");
            } else {
                values.put("self_id", JUMPHelper.getFullId(getToId()));
            }

            if (JUMPHelper.isAnonymousId(getFromId())) {
                values.put("group_chat_id", getFromId());
            } else {
                values.put("group_chat_id", JUMPHelper.getFullId(getFromId()));
            }
        }
        if (JUMPHelper.isAnonymousId(getOppoId() )) {
            values.put("opposite_id", getOppoId());
        } else {
            values.put("opposite_id", JUMPHelper.getFullId(getOppoId()));
        }

        // Boxed values are passed through as they are, so a null field is stored as a null column
        // value.
        values.put("direction", getDirection());
        values.put("message", getMessage());
        values.put("status", getStatus());
        values.put("type", getType());

        values.put("chat_type", getChat_type());
        values.put("date", getDate());

        values.put("specific_status", getSpecificState());

        values.put(ISAT, getAtCount());
        // The raw ints are written, not the boolean views, so any stored value survives a round
        // trip.
        values.put(IS_TOP, isTop);
        values.put(IS_NODISTUB, isNoDisTub);
        values.put(NEWMSG_COUNT, getNewmsg_count());
        values.put("pid", getPid());

        values.put("CUSTOM_CONTENT_TYPE", getCusContentType());

        return values;
    }

    /**
     * Includes the cached content, which shows null until getChatContent has been called.
     */
    @Override
    public String toString() {
        return "YYRecentChat{" +
                "toId='" + toId + '\'' +
                ", fromId='" + fromId + '\'' +
                ", userId='" + userId + '\'' +
                ", direction=" + direction +
                ", message='" + message + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", chat_type='" + chat_type + '\'' +
                ", cusContentType=" + cusContentType +
                ", date=" + date +
                ", newmsg_count=" + newmsg_count +
                ", roster=" + roster +
                ", user=" + user +
                ", specificState=" + specificState +
                ", atCount=" + atCount +
                ", isTop=" + isTop +
                ", isNoDisTub=" + isNoDisTub +
                ", pid='" + pid + '\'' +
                ", tags=" + java.util.Arrays.toString(tags) +
                ", content=" + content +
                '}';
    }
}
