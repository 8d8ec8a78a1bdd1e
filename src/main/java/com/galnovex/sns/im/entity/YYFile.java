/*
 * Holds a file that was sent or received in a chat so it can be stored in a local table. It is
 * filled from a YYMessage or a cursor row, or left nearly empty with the current time and user,
 * and toContentValues writes the row. userId is the logged-in user and oppoId is the other party,
 * chosen from the message direction. Ids are widened with getFullId on write and narrowed with
 * getBareId on read. It does not extend BaseEntity, so equals and hashCode cover only its own
 * fields.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;

import java.io.Serializable;

/**
 * 聊天消息中的文件数据
 */
public class YYFile implements BaseColumns, Serializable {

    private static final long serialVersionUID = 579872485143157245L;

    /**
     * id
     */
    private int id;

    /**
     * 文件名
     */
    public static final String FILE_NAME = "file_name";
    private String fileName;

    /**
     * 文件保存路径
     */
    public static final String FILE_PATH = "file_path";
    private String filePath;

    /**
     * 文件大小
     */
    public static final String FILE_SIZE = "file_size";
    private long fileSize;

    /**
     * 文件保存url
     */
    public static final String FILE_URL = "file_url";
    private String fileUrl;

    /**
     * 文件后缀名
     */
    public static final String FILE_EXTENSION = "file_extension";
    private String fileExt;


    /**
     * 当前用户id
     */
    public static final String USER_ID = "jid";
    private String userId;

    /**
     * 对方用户id
     */
    public static final String OPPOSITE_ID = "opposite_jid";
    private String oppoId;

    /**
     * 文件发送时间
     */
    public static final String DATE = "date";
    private long date;

    /**
     * 文件是发送还是接收
     */
    public static final String DIRECTION = "direction";
    /**
     * Holds FILE_RECEIVE (0) or FILE_SEND (1), taken from the message or from the DIRECTION
     * column.
     */
    private int direction;

    /**
     * 接收方向
     */
    public static final int FILE_RECEIVE = 0;
    /**
     * 发送方向
     */
    public static final int FILE_SEND = 1;


    /**
     * Stamps the current time and the logged-in user; every other field keeps its default until it
     * is set.
     */
    public YYFile() {
        date = System.currentTimeMillis();
        this.userId = YYIMSessionManager.getInstance().getUserId();
    }

    public YYFile(YYMessage message) {
        this.fileName =  message.getChatContent().getFileName();
        this.filePath = message.getRes_local();
        // fileUrl receives the attachment id from the chat content as is; no URL is built here.
        this.fileUrl = message.getChatContent().getAttachId();
        this.fileSize = message.getChatContent().getFileSize();
        this.fileExt = message.getChatContent().getFileExtension();
        this.userId = YYIMSessionManager.getInstance().getUserId();
        // On a sent message the other party is the recipient; any other direction counts as
        // received, so the sender is taken. Example: a message from "bob" with direction 0 gives
        // oppoId "bob".
        if (message.getDirection() == FILE_SEND) {
            this.oppoId = message.getToId();
        } else {
            this.oppoId = message.getFromId();
        }
        this.date = message.getDate();
        this.direction = message.getDirection();

    }

    /**
     * Only this constructor sets id, from _ID; toContentValues never writes _ID, so id is filled
     * only for rows read back.
     */
    public YYFile(Cursor cursor) {

        this.fileName = YMDbUtil.getString(cursor, FILE_NAME);
        this.filePath = YMDbUtil.getString(cursor, FILE_PATH);
        this.fileSize = YMDbUtil.getLong(cursor, FILE_SIZE);
        this.fileUrl = YMDbUtil.getString(cursor, FILE_URL);
        // Stored ids are full ids, and getBareId narrows them back to match ids taken from the
        // session or the message.
        this.userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID));
        this.oppoId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, OPPOSITE_ID));
        this.date = YMDbUtil.getLong(cursor, DATE);
        this.direction = YMDbUtil.getInt(cursor, DIRECTION);
        this.fileExt = YMDbUtil.getString(cursor , FILE_EXTENSION);
        this.id = YMDbUtil.getInt(cursor, _ID);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOppoId() {
        return oppoId;
    }

    public void setOppoId(String oppoId) {
        this.oppoId = oppoId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes every column the cursor constructor reads except _ID. User and opposite ids are
     * widened with getFullId.
     */
    public ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(FILE_NAME, fileName);
        contentValues.put(FILE_PATH, filePath);
        contentValues.put(FILE_URL, fileUrl);
        contentValues.put(FILE_SIZE, fileSize);
        contentValues.put(USER_ID, JUMPHelper.getFullId(userId));
        contentValues.put(OPPOSITE_ID, JUMPHelper.getFullId(oppoId));
        contentValues.put(DATE, date);
        contentValues.put(DIRECTION, direction);
        contentValues.put(FILE_EXTENSION, fileExt);
        return contentValues;
    }

    @Override
    public String toString() {
        return "YYFile{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", userId='" + userId + '\'' +
                ", oppoId='" + oppoId + '\'' +
                ", date=" + date +
                ", direction=" + direction +
                '}';
    }

    /**
     * id is compared too, so an object built from a message (id 0) never equals the same file read
     * back with id 5.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYFile)) return false;

        YYFile yyFile = (YYFile) o;

        if (getId() != yyFile.getId()) return false;
        if (getFileSize() != yyFile.getFileSize()) return false;
        if (getDate() != yyFile.getDate()) return false;
        if (getDirection() != yyFile.getDirection()) return false;
        if (getFileName() != null ? !getFileName().equals(yyFile.getFileName()) : yyFile.getFileName() != null)
            return false;
        if (getFilePath() != null ? !getFilePath().equals(yyFile.getFilePath()) : yyFile.getFilePath() != null)
            return false;
        if (getFileUrl() != null ? !getFileUrl().equals(yyFile.getFileUrl()) : yyFile.getFileUrl() != null)
            return false;
        if (getFileExt() != null ? !getFileExt().equals(yyFile.getFileExt()) : yyFile.getFileExt() != null)
            return false;
        if (getUserId() != null ? !getUserId().equals(yyFile.getUserId()) : yyFile.getUserId() != null)
            return false;
        return getOppoId() != null ? getOppoId().equals(yyFile.getOppoId()) : yyFile.getOppoId() == null;

    }

    @Override
    public int hashCode() {
        // Starts from the int id itself and folds the other fields in with the usual multiplier of
        // 31.
        int result = getId();
        result = 31 * result + (getFileName() != null ? getFileName().hashCode() : 0);
        result = 31 * result + (getFilePath() != null ? getFilePath().hashCode() : 0);
        result = 31 * result + (int) (getFileSize() ^ (getFileSize() >>> 32));
        result = 31 * result + (getFileUrl() != null ? getFileUrl().hashCode() : 0);
        result = 31 * result + (getFileExt() != null ? getFileExt().hashCode() : 0);
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getOppoId() != null ? getOppoId().hashCode() : 0);
        result = 31 * result + (int) (getDate() ^ (getDate() >>> 32));
        result = 31 * result + getDirection();
        return result;
    }
}
