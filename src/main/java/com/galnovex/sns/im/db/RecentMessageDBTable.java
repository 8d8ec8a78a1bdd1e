/*
 * Serves the recentchats table, the conversation-window list, through content URIs. The UriMatcher
 * maps a uri to the whole table, one row by _id, or a read-only join with chatgroups. Each of
 * delete, insert, query and update switches on that code before using the shared SQLiteOpenHelper.
 * Inserts must carry every REQUIRED_COLUMNS key and return a row uri that matches again as a
 * single row. Only query handles the join code; the other operations reject it.
 */
package com.galnovex.sns.im.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.galnovex.sns.im.log.YYIMLogger;

/**
 * 会话窗口数据表（跟消息窗口）
 */
public class RecentMessageDBTable extends YYIMDBTable {

    public static final String AUTHORITY = "com.galnovex.sns.im.provider.recentChats";
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/recentchats");
    
    private static final int CHATS = 1;

    private static final int CHAT_ID = 2;
    
    /**
     * join uri 
     */
    private static final int CHAT_JOIN_CHATGROUP = 3;
    
    /**
     * recentchats join chatgroups uri
     */
    public static final Uri CONTENT_JOIN_CHAT_GROUP_URI = Uri.parse("content://" + AUTHORITY + "/recentchats_join_chatgroup");
    

    /**
     * The '#' in recentchats/# accepts digit segments only. The join path has no id segment, so it
     * always names the whole joined view.
     */
    private static final UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "recentchats", CHATS);
        URI_MATCHER.addURI(AUTHORITY, "recentchats/#", CHAT_ID);
        //join uri
        URI_MATCHER.addURI(AUTHORITY, "recentchats_join_chatgroup", CHAT_JOIN_CHATGROUP);
    }

    /**
     * The default sort order for this table
     */
    public static final String DEFAULT_SORT_ORDER = _ID + " ASC";
    private SQLiteOpenHelper sqLiteOpenHelper;

    public RecentMessageDBTable() {
        super();
        sqLiteOpenHelper = BaseSqLiteOpenHelper.getInstance(getContext());
    }
    
    /**
     * From clause for the join uri. Every recentchats row is kept, and chatgroups columns are
     * filled where group_chat_id equals chat_group_id. They stay null when no group row matches,
     * for example in a one-to-one chat.
     */
    public static String RECENT_CHAT_JOIN_CHATGROUP_TABLE = "recentchats left join chatgroups"+
			" on ("+RecentMessageDBTable.tableColumn("group_chat_id")+" ="+ChatGroupDBTable.tableColumn("chat_group_id")+")";
    
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the count of removed rows. The join uri and any unmatched uri throw
        // IllegalArgumentException.
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
        case CHATS:
            // A null selection clears the whole table.
            count = db.delete("recentchats", selection, selectionArgs);
            break;

        case CHAT_ID:
            // Segment 1 is the digit id accepted by the matcher. An extra selection is ANDed in
            // parentheses, so recentchats/9 with 'is_top=?' gives '_id=9 AND (is_top=?)'.
            String chatId = uri.getPathSegments().get(1);
            count = db.delete("recentchats", _ID + "=" + chatId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Only the table uri accepts inserts.
        if (URI_MATCHER.match(uri) != CHATS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();

        // Unlike the chats table, pid is required here too. A null initialValues becomes an empty
        // copy and fails on the first key, self_id.
        for (String colName : REQUIRED_COLUMNS) {
            if (values.containsKey(colName) == false) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

        // The key check keeps values non-empty, so the 'date' null-column hack does not shape the
        // INSERT. A failed insert returns -1, which becomes SQLException below.
        long rowId = db.insert("recentchats", "date", values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        Uri insertUri = ContentUris.withAppendedId(CONTENT_URI, rowId);

        return insertUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        int match = URI_MATCHER.match(uri);
        switch (match) {
        case CHATS:
            sqb.setTables("recentchats");
            break;

        case CHAT_ID:
            sqb.setTables("recentchats");
            // The builder ANDs this restriction with the caller's selection.
            sqb.appendWhere(_ID + "=");
            sqb.appendWhere(uri.getPathSegments().get(1));
            break;
            
        case CHAT_JOIN_CHATGROUP:
        	// Selection, projection and sort order apply to the joined columns, so names present
        	// in both tables may need tableColumn qualification.
        	sqb.setTables(RECENT_CHAT_JOIN_CHATGROUP_TABLE);
            break;

        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }

        String orderBy;
        // An empty or null sort order becomes _id ascending for every code, the join included.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor ret = sqb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        if (ret == null) {
            YYIMLogger.i("MessageProvider query failed!");
        } else {
            // Ties the cursor to this uri so that change notifications on it reach its observers.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int count;
        // The join uri and unmatched uris throw UnsupportedOperationException here.
        switch (URI_MATCHER.match(uri)) {
        case CHATS:
            count = db.update("recentchats", values, selection, selectionArgs);
            break;

        case CHAT_ID:
            // The id goes through Long.parseLong before it enters the WHERE clause; digits beyond
            // the long range throw NumberFormatException.
            String chatId = uri.getPathSegments().get(1);
            count = db.update("recentchats", values,
                    _ID + "=" + Long.parseLong(chatId) + (!TextUtils.isEmpty(selection) ? " and (" + selection + ')' : ""),
                    selectionArgs);
            break;

        default:
            throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }

        return count;
    }

    /**
     * Builds the single-row uri in the same form insert returns; for example, 4 gives
     * .../recentchats/4.
     */
    public static Uri getContentURI(int chatID) {
        return Uri.parse("content://" + AUTHORITY + "/recentchats/" + chatID);
    }
    
    /**
     * Used by the join clause above: tableColumn("group_chat_id") gives
     * "recentchats.group_chat_id".
     */
    public static String tableColumn(String column) {
    	return "recentchats."+column;
    }

    /**
     * is_top(是否置顶，Y/N), is_nodistub(是否开启了免打扰，Y/N), ISAT(推送标识)
     * */
    public static final String[] REQUIRED_COLUMNS = { "self_id", "group_chat_id", "opposite_id", "date",
        "direction", "message", "pid" };
    /**
     * Full column set of a recentchats row, wider than the keys insert requires.
     */
    public static final String[] ALL_COLUMNS = { _ID, "self_id", "opposite_id", "group_chat_id", "direction", "message", "status",
        "specific_status", "type", "chat_type", "date", "ISAT", "is_top", "is_nodistub", "newmsg_count", "pid", "tag1", "tag2", "tag3", "tag4", "tag5" };
}
