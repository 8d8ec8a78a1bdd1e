/*
 * Gives content-provider style access to the chatgroups table of group chats. A URI matches either
 * the whole table or one row whose numeric id is the second path segment. delete and query add an
 * _id condition for a single-row URI, and update selects the row by its parsed id. insert works
 * only on the whole-table URI, demands the group id, group name and jid, and returns the new row's
 * URI. Unlike the two extra tables, query applies no default sort order. Cursors are registered
 * for change notifications on the queried URI.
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
 * 群组聊天表
 */
public class ChatGroupDBTable extends YYIMDBTable {

    public static final String AUTHORITY = "com.galnovex.sns.im.provider.chatgroup";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + "chatgroups");

    /**
     * Codes start at 0; UriMatcher.NO_MATCH is -1, so 0 stays distinct from a failed match.
     */
    private static final int CHATGROUPS = 0;
    private static final int CHATGROUP_ID = 1;

    private static final UriMatcher URI_MATCHER = new UriMatcher(
            UriMatcher.NO_MATCH);

    public static final String[] REQUIRED_COLUMNS = new String[]{
            "chat_group_id",
            "chat_group_name"
            , "jid"
    };

    /**
     * Fixed column list; query itself uses whatever projection it is given, and a null projection
     * returns all columns.
     */
    public static final String[] QUERY_CHATGOURP_INFO_PROJECTION = new String[]{
            "_id", "jid", "chat_group_id",
            "chat_group_name", "chat_group_type",
            "tag1", "tag2", "tag3", "tag4", "tag5",
            "MEMBER_COUNT", "IS_SUPPER_CHATGROUP"
    };

    static {
        URI_MATCHER.addURI(AUTHORITY, "chatgroups", CHATGROUPS);
        URI_MATCHER.addURI(AUTHORITY, "chatgroups/#", CHATGROUP_ID);
    }

    private SQLiteOpenHelper sqLiteOpenHelper;

    public ChatGroupDBTable() {
        sqLiteOpenHelper = BaseSqLiteOpenHelper.getInstance(getContext());
    }

    /**
     * 添加前缀
     *
     * @param arg
     * @return
     */
    public static String tableColumn(String arg) {
        // For example, tableColumn("jid") returns "chatgroups.jid".
        return "chatgroups." + arg;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int count;

        switch (URI_MATCHER.match(url)) {
            case CHATGROUPS:
                count = db.delete("chatgroups", where, whereArgs);
                break;

            case CHATGROUP_ID:
                // For .../chatgroups/3 with where "jid=?", the clause becomes "_id=3 AND (jid=?)";
                // with an empty where, it is just "_id=3".
                String segment = url.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    where = "_id" + "=" + segment;
                } else {
                    where = "_id" + "=" + segment + " AND (" + where + ")";
                }

                count = db.delete("chatgroups", where, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Cannot delete from URL: "
                        + url);
        }


        return count;
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {
        if (URI_MATCHER.match(url) != CHATGROUPS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + url);
        }
        // Make sure the required fields are here
        ContentValues valuesCopy = null;
        if (values != null) {
            // A null argument becomes an empty set, which fails the check on chat_group_id, the
            // first required key.
            valuesCopy = new ContentValues(values);
        } else {
            valuesCopy = new ContentValues();
        }

        for (String field : REQUIRED_COLUMNS) {
            if (!valuesCopy.containsKey(field)) {
                // The missing column is logged before throwing, so the failure is recorded even if
                // the caller swallows the exception.
                YYIMLogger.i("Missing column: " + field);
                throw new IllegalArgumentException("Missing column: " + field);
            }
        }

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // The three required keys make the values non-empty, so the jid null-column hack is never
        // needed; -1 means the insert failed.
        final long id = db.insert("chatgroups", "jid", valuesCopy);
        if (id < 0) {
            throw new SQLException("Failed to insert row into " + url);
        }

        Uri retUrl = ContentUris.withAppendedId(CONTENT_URI, id);
        return retUrl;
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(url)) {
            case CHATGROUPS:
                qb.setTables("chatgroups");
                break;

            case CHATGROUP_ID:
                qb.setTables("chatgroups");
                // The id is appended as literal text and combined with the caller's selection by
                // AND.
                qb.appendWhere("_id" + "=" + url.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }

        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        // sortOrder passes through unchanged, so null leaves the row order to SQLite.
        Cursor ret = qb.query(db, projectionIn, selection, selectionArgs, null,
                null, sortOrder);

        if (ret == null) {
            YYIMLogger.i("ChatGroupProvider.query: failed");
        } else {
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
            case CHATGROUPS:
                count = db.update("chatgroups", values, where, whereArgs);
                break;
            case CHATGROUP_ID:
                // The row is matched by the parsed id; an id too large for a long throws
                // NumberFormatException.
                long rowId = Long.parseLong(url.getPathSegments().get(1));
                String finalWhere = "_id" + "=" + rowId;
                count = db.update("chatgroups", values, finalWhere, whereArgs);
                break;
            default:
                // An unmatched URI throws UnsupportedOperationException, unlike the
                // IllegalArgumentException from the other operations.
                throw new UnsupportedOperationException("Cannot update URL: "
                        + url);
        }

        return count;
    }
}
