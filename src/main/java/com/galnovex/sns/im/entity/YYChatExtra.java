/*
 * Per-chat settings for the current user, namely pin-to-top and do-not-disturb flags, mapped to
 * one database row. The Cursor constructor reads a row and toContentValues builds one. User and
 * chat ids are held in bare form in memory and converted to full form for the row through
 * JUMPHelper. The String constructor seeds a new record with the session's user id and both flags
 * off. Values in the inherited BaseEntity maps are not written to the row.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;

/**
 * 聊天窗口设置信息
 */
public class YYChatExtra extends BaseEntity implements BaseColumns {
    private static final long serialVersionUID = -1152992582130816898L;

    /**
     * 设置启用
     */
    public static int SETTING_ON = 1;
    /**
     * 设置未启用
     */
    public static int SETTING_OFF = 0;
    /**
     * 用户ID
     */
    public static final String USER_ID = "user_id";
    /**
     * 会话ID
     */
    public static final String CHAT_ID = "chat_id";
    /**
     * 会话置顶
     */
    public static final String CHAT_TOP = "chat_top";
    /**
     * 会话免打扰
     */
    public static final String CHAT_DISTURB = "chat_disturb";

    /**
     * The user id is taken from the current session at construction. The chatId is stored as
     * passed, without bare-id conversion.
     */
    public YYChatExtra(String chatId) {
        setUserId(YYIMSessionManager.getInstance().getUserId());
        setChatId(chatId);
        setChatTop(SETTING_OFF);
        setChatDisturb(SETTING_OFF);
    }

    public YYChatExtra(Cursor cursor) {

        // Ids from the row are reduced to bare form so they match what toContentValues expands
        // again with getFullId.
        setUserId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID)));
        setChatId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_ID)));
        setChatTop(YMDbUtil.getInt(cursor, CHAT_TOP));
        setChatDisturb(YMDbUtil.getInt(cursor, CHAT_DISTURB));
    }

    /**
     * Leaves ids null and both flags 0, which equals SETTING_OFF.
     */
    public YYChatExtra() {
    }

    private String userId;
    private String chatId;
    private int chatTop;
    private int chatDisturb;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatTop() {
        return chatTop;
    }

    public void setChatTop(int chatTop) {
        this.chatTop = chatTop;
    }

    public int getChatDisturb() {
        return chatDisturb;
    }

    public void setChatDisturb(int chatDisturb) {
        this.chatDisturb = chatDisturb;
    }

    /**
     * 将类属性信息转换为数据库所需的KEY-VALUE的ContentValue
     *
     * @return ContentValue
     */
    public ContentValues toContentValues() {
        // Uses the same column names the Cursor constructor reads, so a stored row can be loaded
        // back into this class.
        ContentValues content = new ContentValues();

        content.put(USER_ID, JUMPHelper.getFullId(getUserId()));
        content.put(CHAT_ID, JUMPHelper.getFullId(getChatId()));
        content.put(CHAT_DISTURB, getChatDisturb());
        content.put(CHAT_TOP, getChatTop());

        return content;
    }

    @Override
    public String toString() {
        return "YYChatExtra{" +
                "userId='" + userId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatTop=" + chatTop +
                ", chatDisturb=" + chatDisturb +
                '}';
    }

    /**
     * Chains to super.equals, so entries in the field and extension maps also affect equality, not
     * only the four columns.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYChatExtra)) return false;
        if (!super.equals(o)) return false;

        YYChatExtra that = (YYChatExtra) o;

        if (getChatTop() != that.getChatTop()) return false;
        if (getChatDisturb() != that.getChatDisturb()) return false;
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) return false;
        return getChatId() != null ? getChatId().equals(that.getChatId()) : that.getChatId() == null;

    }

    /**
     * Mixes the same fields as equals with multiplier 31, starting from the BaseEntity map hash.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getChatId() != null ? getChatId().hashCode() : 0);
        result = 31 * result + getChatTop();
        result = 31 * result + getChatDisturb();
        return result;
    }
}
