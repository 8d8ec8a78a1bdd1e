/*
 * Describes one entry in a cloud file store, either a directory or a file. An entry can be built
 * from a DirectoryItem or an AttachmentItem received over the protocol, or read from a database
 * row, and toContentValue writes it back. The isDir int holds IS_DIR (0) or IS_FILE (1), and
 * isDir() and setDir map it to a boolean. Both protocol constructors pass the parent owner through
 * JUMPHelper.getOwnerConstant and stamp a new uuid built from the logged-in full account and an
 * IDMaker id. The column-name statics are shared by the writer and the cursor reader, so renaming
 * one changes both sides.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.AttachmentItem;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.DirectoryItem;
import com.galnovex.uap.sns.protocol.util.IDMaker;

public class YYCloudFile extends BaseEntity implements BaseColumns {

    private static final long serialVersionUID = 1479245279221112420L;

    /**
     * Column names for the table; toContentValue and the cursor constructor both use them, so a
     * row round-trips only while they agree.
     */
    public static String ID = "ID";
    public static String NAME = "NAME";
    public static String SIZE = "SIZE";
    public static String CREATOR = "CREATOR";
    public static String DOWNLOADCOUNTS = "DOWNLOADCOUNTS";
    public static String CREATORDATE = "CREATORDATE";
    public static String PARENTDIRID = "PARENTDIRID";
    public static String ISDIR = "ISDIR"; //文件夹跟文件
    public static String PARENT_OWNER = "PARENT_OWNER";
    public static String MODIFY_DATE = "MODIFY_DATE";
    public static String LOCAL_PATH = "LOCAL_PATH";
    public static String UUID = "UUID";

    //是否是文件夹
    public static final int IS_DIR = 0;
    //是文件
    public static final int IS_FILE = 1;

    /**
     * 文件或文件夹id
     */
    private String id;
    /**
     * 文件或文件夹名称
     */
    private String name;
    /**
     * 文件大小 单位Byte
     */
    private long size;
    /**
     * 上传者
     */
    private String creator;
    /**
     * 下载次数
     */
    private long downloadCounts;
    /*
     * 创建时间
     */
    private long creationDate;

    /**
     * 父文件夹id
     */
    private String parentDirId;
    /**
     * 父文件owner
     */
    private String parentOwner;
    /**
     * 修改时间
     */
    private long modifyDate;

    /**
     * 是否是文件夹
     */
    private int isDir;

    /**
     * 本地路径
     */
    private String localPath;

    /**
     * uuid 存储时候转换用到
     */
    private String uuid;

    public YYCloudFile() {

    }


    /**
     * Reads back all twelve columns that toContentValue writes, including localPath and uuid.
     */
    public YYCloudFile(Cursor cursor) {
        this.isDir = YMDbUtil.getInt(cursor, ISDIR);
        this.parentDirId = YMDbUtil.getString(cursor, PARENTDIRID);
        this.creator = YMDbUtil.getString(cursor, CREATOR);
        this.creationDate = YMDbUtil.getLong(cursor, CREATORDATE);
        this.downloadCounts = YMDbUtil.getInt(cursor, DOWNLOADCOUNTS);
        this.size = YMDbUtil.getInt(cursor, SIZE);
        this.name = YMDbUtil.getString(cursor, NAME);
        this.id = YMDbUtil.getString(cursor, ID);
        this.parentOwner = YMDbUtil.getString(cursor, PARENT_OWNER);
        this.modifyDate = YMDbUtil.getLong(cursor, MODIFY_DATE);
        this.localPath = YMDbUtil.getString(cursor, LOCAL_PATH);
        this.uuid = YMDbUtil.getString(cursor, UUID);
    }


    /**
     * True only when the stored value equals IS_DIR (0); any other value, including IS_FILE,
     * counts as a file. A new YYCloudFile() leaves isDir at 0 and so reports a directory until
     * setDir(false) is called.
     */
    public boolean isDir() {
        return isDir == IS_DIR ? true : false;
    }

    /**
     * true maps to IS_DIR (0) and false to IS_FILE (1), which is the reverse of the usual
     * boolean-to-int mapping.
     */
    public void setDir(boolean isDir) {
        this.isDir = isDir ? IS_DIR : IS_FILE;
    }

    /**
     * Builds a directory entry. The modify date comes from the caller's currentTime rather than
     * the item. Size, creator, download count and local path keep their defaults.
     */
    public YYCloudFile(long currentTime, String parentDirId, String parentOwner, DirectoryItem directoryItem) {
        this.isDir = IS_DIR;
        this.parentDirId = parentDirId;
        this.name = directoryItem.getName();
        this.id = directoryItem.getDirId();
        // The parent owner is stored as the constant returned by getOwnerConstant, not as the raw
        // value passed in.
        this.parentOwner = JUMPHelper.getOwnerConstant(parentOwner);
        this.modifyDate = currentTime;
        this.creationDate = directoryItem.getCreateDate();
        // Each construction makes a new uuid of the form fullAccount + "_" + id, so two objects
        // built from the same item differ in uuid and are therefore not equal.
        this.uuid = YYIMSessionManager.getInstance().getFullAccount() + '_' + IDMaker.makeId();
    }

    /**
     * Builds a file entry from an attachment. The modify date stays 0 and the local path stays
     * null until they are set.
     */
    public YYCloudFile(String parentDirId, String parentOwner, AttachmentItem attachment) {
        this.isDir = IS_FILE;
        this.parentDirId = parentDirId;
        // The creation date is the attachment's Date in epoch milliseconds; a null date throws a
        // NullPointerException here.
        this.creationDate = attachment.getCreationDate().getTime();
        this.downloadCounts = attachment.getDownloadCounts();
        this.creator = attachment.getCreator();
        this.size = attachment.getSize();
        this.name = attachment.getName();
        this.id = attachment.getAttachId();
        this.parentOwner = JUMPHelper.getOwnerConstant(parentOwner);
        this.uuid = YYIMSessionManager.getInstance().getFullAccount() + '_' + IDMaker.makeId();
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getDownloadCounts() {
        return downloadCounts;
    }

    public void setDownloadCounts(long downloadCounts) {
        this.downloadCounts = downloadCounts;
    }

    /**
     * This accessor pair is backed by creationDate and is written under the CREATORDATE column.
     */
    public long getCreatorDate() {
        return creationDate;
    }

    public void setCreatorDate(long creatorDate) {
        this.creationDate = creatorDate;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public void setParentDirId(String parentDirId) {
        this.parentDirId = parentDirId;
    }

    public String getParentOwner() {
        return parentOwner;
    }

    public void setParentOwner(String parentOwner) {
        this.parentOwner = parentOwner;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Produces one row keyed by the column constants; the cursor constructor reads the same keys
     * back.
     */
    public ContentValues toContentValue() {
        ContentValues cv = new ContentValues();

        cv.put(ID, getId());
        cv.put(CREATOR, getCreator());
        cv.put(NAME, getName());
        cv.put(SIZE, getSize());
        cv.put(DOWNLOADCOUNTS, getDownloadCounts());
        cv.put(CREATORDATE, getCreatorDate());
        cv.put(PARENTDIRID, getParentDirId());
        // Writes the raw int (0 for a directory, 1 for a file) rather than a boolean, so isDir()
        // on a reloaded row gives the same answer.
        cv.put(ISDIR, isDir);
        cv.put(PARENT_OWNER, getParentOwner());
        cv.put(MODIFY_DATE, getModifyDate());
        cv.put(LOCAL_PATH, getLocalPath());
        cv.put(UUID, getUuid());

        return cv;
    }

    @Override
    public String toString() {
        return "YYCloudFile{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", creator='" + creator + '\'' +
                ", downloadCounts=" + downloadCounts +
                ", creationDate=" + creationDate +
                ", parentDirId='" + parentDirId + '\'' +
                ", parentOwner='" + parentOwner + '\'' +
                ", modifyDate=" + modifyDate +
                ", isDir=" + isDir +
                ", localPath='" + localPath + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    /**
     * Every field takes part, including uuid and localPath, so two objects with the same id but
     * different uuids are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYCloudFile)) return false;
        if (!super.equals(o)) return false;

        YYCloudFile that = (YYCloudFile) o;

        if (getSize() != that.getSize()) return false;
        if (getDownloadCounts() != that.getDownloadCounts()) return false;
        if (creationDate != that.creationDate) return false;
        if (getModifyDate() != that.getModifyDate()) return false;
        if (isDir != that.isDir) return false;
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getCreator() != null ? !getCreator().equals(that.getCreator()) : that.getCreator() != null)
            return false;
        if (getParentDirId() != null ? !getParentDirId().equals(that.getParentDirId()) : that.getParentDirId() != null)
            return false;
        if (getParentOwner() != null ? !getParentOwner().equals(that.getParentOwner()) : that.getParentOwner() != null)
            return false;
        if (getLocalPath() != null ? !getLocalPath().equals(that.getLocalPath()) : that.getLocalPath() != null)
            return false;
        return getUuid() != null ? getUuid().equals(that.getUuid()) : that.getUuid() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        // Long fields are folded to an int as value XOR (value >>> 32), the same way Long.hashCode
        // does it.
        result = 31 * result + (int) (getSize() ^ (getSize() >>> 32));
        result = 31 * result + (getCreator() != null ? getCreator().hashCode() : 0);
        result = 31 * result + (int) (getDownloadCounts() ^ (getDownloadCounts() >>> 32));
        result = 31 * result + (int) (creationDate ^ (creationDate >>> 32));
        result = 31 * result + (getParentDirId() != null ? getParentDirId().hashCode() : 0);
        result = 31 * result + (getParentOwner() != null ? getParentOwner().hashCode() : 0);
        result = 31 * result + (int) (getModifyDate() ^ (getModifyDate() >>> 32));
        result = 31 * result + isDir;
        result = 31 * result + (getLocalPath() != null ? getLocalPath().hashCode() : 0);
        result = 31 * result + (getUuid() != null ? getUuid().hashCode() : 0);
        return result;
    }
}
