/*
 * Gives content-provider style access to the chat_group_extra table, which holds per-user settings
 * for group chats. It mirrors ChatExtraDBTable on its own table and authority. A URI matches
 * either the whole table or one row whose numeric id is the second path segment. delete and query
 * add an _id condition for such a row, and update selects the row by its parsed id. insert takes
 * only the whole-table URI, requires chat_id and user_id, and returns the row URI. Query cursors
 * default to _id order for whole-table reads and watch the requested URI for changes.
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
 * 群聊天扩展表
 */
public class ChatGroupExtraDBTable extends YYIMDBTable {

    public static final String AUTHORITY = "com.galnovex.sns.im.provider.ChatGroupExtra";
    /**
     * Collection URI; insert appends the new row id to it, e.g. .../chat_group_extra/12.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + "chat_group_extra");
    private static final int CONTACTS = 1;
    private static final int CONTACT_ID = 2;

    private static final UriMatcher URI_MATCHER = new UriMatcher(
            UriMatcher.NO_MATCH);
    public static final String DEFAULT_SORT_ORDER = "_id";

    /**
     * Both keys must be present, or insert throws IllegalArgumentException before touching the
     * database.
     */
    public static final String[] REQUIRED_COLUMNS = new String[]{
            "chat_id", "user_id",};

    static {
        URI_MATCHER.addURI(AUTHORITY, "chat_group_extra", CONTACTS);
        // Only a numeric id segment matches; anything else falls to NO_MATCH and is rejected by
        // each method.
        URI_MATCHER.addURI(AUTHORITY, "chat_group_extra" + "/#", CONTACT_ID);
    }

    private SQLiteOpenHelper sqLiteOpenHelper;

    public ChatGroupExtraDBTable() {
        sqLiteOpenHelper = BaseSqLiteOpenHelper.getInstance(getContext());
    }

    /**
     * Public list of column names that adds show_member_name to the set listed in
     * ChatExtraDBTable.
     */
    public static final String[] ALL_COLUMNS = {"user_id",
            "chat_id", "chat_disturb", "chat_top",
            "show_member_name"};

    /**
     * 添加前缀
     *
     * @param colName
     * @return
     */
    public static String tableColumn(String colName) {
        // For example, tableColumn("show_member_name") returns
        // "chat_group_extra.show_member_name".
        return "chat_group_extra" + "." + colName;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int count;
        int match = URI_MATCHER.match(url);
        switch (match) {
            case CONTACTS:
                count = db.delete("chat_group_extra", where, whereArgs);
                break;

            case CONTACT_ID:
                // Segment 1 is the id; for .../chat_group_extra/12 with where "chat_id=?", the
                // clause becomes "_id=12 AND (chat_id=?)".
                String segment = url.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    where = "_id" + "=" + segment;
                } else {
                    where = "_id" + "=" + segment + " AND (" + where + ")";
                }

                count = db.delete("chat_group_extra", where, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Cannot delete from URL: "
                        + url);
        }

        return count;
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {
        if (URI_MATCHER.match(url) != CONTACTS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + url);
        }
        // Make sure the required fields are here
        ContentValues valuesCopy = null;
        if (values != null) {
            // The copy gets the required-key check; null values yield an empty copy, which fails
            // on chat_id.
            valuesCopy = new ContentValues(values);
        } else {
            valuesCopy = new ContentValues();
        }

        for (String field : REQUIRED_COLUMNS) {
            if (!valuesCopy.containsKey(field)) {
                throw new IllegalArgumentException("Missing column: " + field);
            }
        }

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // Required keys keep the values non-empty, so chat_id is never used as the null-column
        // hack; a negative id means failure.
        final long id = db.insert("chat_group_extra", "chat_id", valuesCopy);
        if (id >= 0) {
            Uri insertUri = ContentUris.withAppendedId(CONTENT_URI, id);
            return insertUri;
        } else {
            throw new SQLException("Failed to insert row into " + url);
        }
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        int match = URI_MATCHER.match(url);
        switch (match) {
            case CONTACTS:
                qb.setTables("chat_group_extra");
                break;

            case CONTACT_ID:
                qb.setTables("chat_group_extra");
                qb.appendWhere("_id" + "=");
                // Two appendWhere calls build "_id=<id>", which the builder ANDs with the caller's
                // selection.
                qb.appendWhere(url.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }

        // If no sort order is specified use the default
        String orderBy;
        // The _id default applies only to whole-table reads with an empty sortOrder; a single-row
        // read keeps the caller's value.
        if (TextUtils.isEmpty(sortOrder) && match == CONTACTS) {
            orderBy = DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor ret = qb.query(db, projectionIn, selection, selectionArgs, null,
                null, orderBy);

        if (ret == null) {
            YYIMLogger.i("RosterInviteProvider.query: failed");
        } else {
            // Registers the cursor so that changes notified on this URI reach its observers.
            ret.setNotificationUri(getContext().getContentResolver(), url);
        }

        return ret;
    }

    @Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
        int count = 0;

        int match = URI_MATCHER.match(url);
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

        switch (match) {
            case CONTACTS:
                count = db.update("chat_group_extra", values, where, whereArgs);
                break;
            case CONTACT_ID:
                // A segment that overflows a long throws NumberFormatException before any update
                // runs.
                long rowId = Long.parseLong(url.getPathSegments().get(1));
                String finalWhere = "_id" + "=" + rowId;
                count = db.update("chat_group_extra", values, finalWhere, whereArgs);
                break;
            default:
                // Unknown URIs throw UnsupportedOperationException, while the other three
                // operations throw IllegalArgumentException.
                throw new UnsupportedOperationException("Cannot update URL: "
                        + url);
        }

        return count;
    }
}
