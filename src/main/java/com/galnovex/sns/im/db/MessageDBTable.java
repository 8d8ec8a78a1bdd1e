/*
 * Serves the chats message table through content URIs. A UriMatcher maps each uri to one of three
 * codes: the whole table, one row keyed by _id, or a read-only join. Each of delete, insert, query
 * and update switches on that code before using the shared SQLiteOpenHelper. Inserts must carry
 * every column in REQUIRED_COLUMNS and return a row uri that the single-row code matches again.
 * Only query handles the join code; the other operations reject it.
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
 * 聊天消息表
 */
public class MessageDBTable extends YYIMDBTable {
    public static final String AUTHORITY = "com.galnovex.sns.im.provider.Chats";

    /**
     * join uri
     */
    public static final String JOIN_CHAT_EXTRA = "chats_join_chat_extra";

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/chats");

    /**
     * join 表uri（chats left join chat_extra）
     */
    public static final Uri CONTENT_URI_JOIN_EXTRA = Uri.parse("content://" + AUTHORITY + "/"+ JOIN_CHAT_EXTRA);
    
    /**
     * Match codes returned by URI_MATCHER: CHATS for the whole table, CHAT_ID for one row whose
     * _id is the last path segment.
     */
    private static final int CHATS = 1;

    private static final int CHAT_ID = 2;
    
    /**
     * 多条ChatList合并
     */
    private static final int CHAT_JOIN = 3;

    /**
     * Built once in the static block. The '#' in chats/# matches only a segment of digits, so
     * chats/15 gives CHAT_ID, while chats/abc gives NO_MATCH and falls to each method's default
     * branch.
     */
    private static final UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "chats", CHATS);
        URI_MATCHER.addURI(AUTHORITY, "chats/#", CHAT_ID);
        
        //join uri
        URI_MATCHER.addURI(AUTHORITY, JOIN_CHAT_EXTRA, CHAT_JOIN);
    }

    /**
     * The default sort order for this table
     */
    public static final String DEFAULT_SORT_ORDER = _ID + " ASC";
    /**
     * Supplies the readable and writable database handles for all four operations.
     */
    private SQLiteOpenHelper sqLiteOpenHelper;

    public MessageDBTable() {
        super();
        sqLiteOpenHelper = BaseSqLiteOpenHelper.getInstance(getContext());
    }
    
	/**
	 * 每个会话只取最新一条消息，并关联会话扩展信息
	 */
	public static final String TABLE_NAME_CHAT_JOIN_EXTRA = "chats left join chat_extra"+
			" on ("+MessageDBTable.tableColumn("group_chat_id")+" = "+ChatExtraDBTable.tableColumn("chat_id")+ 
				   " and "+MessageDBTable.tableColumn("self_id")+" = "+ChatExtraDBTable.tableColumn("user_id")+" )"+
			" left join chat_group_extra" +
			" on ("+MessageDBTable.tableColumn("group_chat_id")+" = "+ChatGroupExtraDBTable.tableColumn("chat_id")+ 
		               " and "+MessageDBTable.tableColumn("self_id")+" = "+ChatGroupExtraDBTable.tableColumn("user_id")+" )"+
			" join (select max("+MessageDBTable.tableColumn("date")+") as maxdate,"+
					MessageDBTable.tableColumn("group_chat_id")+","+MessageDBTable.tableColumn("self_id")+
			        " from chats group by "+MessageDBTable.tableColumn("group_chat_id")+","+MessageDBTable.tableColumn("self_id")
			+") tm "+ 
			" on tm.group_chat_id="+MessageDBTable.tableColumn("group_chat_id")+" and tm.maxdate = "+MessageDBTable.tableColumn("date")+" and tm.self_id="+MessageDBTable.tableColumn("self_id");

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed. Any unmatched uri, including the join uri, throws
        // IllegalArgumentException.
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
        case CHATS:
            // A null selection removes every row in chats.
            count = db.delete("chats", selection, selectionArgs);
            break;

        case CHAT_ID:
            // Path segments are [chats, id], so index 1 is the digit string the matcher accepted.
            // The caller's selection is ANDed in parentheses: chats/15 with 'status=0' gives
            // '_id=15 AND (status=0)'.
            String chatId = uri.getPathSegments().get(1);
            count = db.delete("chats", _ID + "=" + chatId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Only the table uri accepts inserts; a row uri or the join uri throws.
        if (URI_MATCHER.match(uri) != CHATS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        // Works on a copy, so the caller's ContentValues is left as it was. A null argument
        // becomes an empty set, which then fails the required-column check on self_id.
        ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();

        // Each name must be present as a key, even if its value is null; the first missing one is
        // reported.
        for (String colName : REQUIRED_COLUMNS) {
            if (values.containsKey(colName) == false) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

        // The check above keeps values non-empty, so the 'date' null-column hack does not shape
        // the INSERT. A failed insert returns -1 rather than throwing, which the next lines turn
        // into SQLException.
        long rowId = db.insert("chats", "date", values);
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
            sqb.setTables("chats");
            break;

        case CHAT_ID:
            sqb.setTables("chats");
            // SQLiteQueryBuilder ANDs this text with the caller's selection, so a selection can
            // narrow the single-row lookup but not widen it.
            sqb.appendWhere(_ID + "=");
            sqb.appendWhere(uri.getPathSegments().get(1));
            break;
            
        case CHAT_JOIN:
            // The join keeps only the newest message per conversation and user. The tm subquery
            // takes max(date) for each (group_chat_id, self_id) pair and joins back on equal date.
            // For example, messages dated 100 and 200 in group G for user A give tm row (200, G,
            // A), so only the date-200 row survives; two messages sharing the max date both
            // survive. The left joins add chat_extra and chat_group_extra columns matched on
            // chat_id and user_id, leaving them null when no extra row exists.
            sqb.setTables(TABLE_NAME_CHAT_JOIN_EXTRA);
            break;

        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }

        String orderBy;
        // An empty or null sort order falls back to _id ascending for all three codes, the join
        // included.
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
            // Registers the cursor with the content resolver so that a change notified on this uri
            // reaches its observers.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int count;
        // Unmatched uris, including the join uri, throw UnsupportedOperationException here rather
        // than IllegalArgumentException.
        switch (URI_MATCHER.match(uri)) {
        case CHATS:
            count = db.update("chats", values, selection, selectionArgs);
            break;

        case CHAT_ID:
            // The id is parsed with Long.parseLong before it enters the WHERE clause; digits
            // beyond the long range throw NumberFormatException.
            String chatId = uri.getPathSegments().get(1);
            count = db.update("chats", values,
                    _ID + "=" + Long.parseLong(chatId) + (!TextUtils.isEmpty(selection) ? " and (" + selection + ')' : ""),
                    selectionArgs);
            break;

        default:
            throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }

        return count;
    }

    /**
     * Builds the same shape of uri that insert returns; for example, 7 gives .../chats/7.
     */
    public static Uri getContentURI(int chatID) {
        return Uri.parse("content://" + AUTHORITY + "/chats/" + chatID);
    }
    
    /**
     * Qualifies a column with the table name: tableColumn("date") gives "chats.date". This keeps
     * the join unambiguous where tm also has group_chat_id and self_id.
     */
    public static String tableColumn(String column) {
    	return "chats."+column;
    }

    /**
     * 每行记录：
     * UUID, _id, pid, self_id, opposite_id, group_chat_id, direction, message, status(状态，是否已读), res_status(资源传输状态),
     * specific_status(业务状态：如:已接收，已拒绝，已接受等), type(消息类型，文字或者图片),chat_type(会话类型，是点对点或者群),
     * res_local(原始文件本地地址), res_thumb_local(缩略与语音地址), date,res(资源url：
     * 语音、图片、视频等),res_original_local(大图片地址), ISAT(推送标识), COMMON_VERSION, BIG_GROUP_VERSION, KEYINFO(扩展字段)
     * */
    public static final String[] REQUIRED_COLUMNS = { "self_id", "group_chat_id", "opposite_id", "date", "direction",
    		"message"};
    /**
     * Full column set of a chats row; REQUIRED_COLUMNS is the subset that insert insists on.
     */
    public static final String[] ALL_COLUMNS = { "UUID", _ID, "pid", "self_id", "opposite_id", "group_chat_id",
    	"direction", "message", "status", "res_status", "specific_status", "type",
            "chat_type", "res_local", "res_thumb_local", "date", "res", "res_original_local", "ISAT", "COMMON_VERSION", "BIG_GROUP_VERSION", "KEYINFO" };
}
