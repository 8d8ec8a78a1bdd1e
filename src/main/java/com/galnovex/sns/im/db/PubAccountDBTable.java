/*
 * Serves the pub_account table through content URIs. A UriMatcher picks either the whole table or
 * one row by _id, and delete, insert, query and update each switch on that code before using the
 * shared SQLiteOpenHelper. Insert needs account_id and user_id and returns a row uri that the
 * single-row code matches again. No join uri exists here, and the default sort applies only to
 * whole-table queries.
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
 * 公共号表
 */
public class PubAccountDBTable extends YYIMDBTable {

    public static final String AUTHORITY = "com.galnovex.sns.im.provider.PubAccount";
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/pub_account");

    private static final int CONTACTS = 1;

    private static final int CONTACT_ID = 2;

    /**
     * The '#' in pub_account/# lets only digit segments through, so pub_account/3 gives CONTACT_ID
     * and any unlisted path gives NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "pub_account", CONTACTS);
        URI_MATCHER.addURI(AUTHORITY, "pub_account/#", CONTACT_ID);
    }

    /**
     * The default sort order for this table
     */
    public static final String DEFAULT_SORT_ORDER = _ID;
    private SQLiteOpenHelper sqLiteOpenHelper;

    public PubAccountDBTable() {
        super();
        sqLiteOpenHelper = BaseSqLiteOpenHelper.getInstance(getContext());
    }

    /**
     * Keys that insert requires to be present; ALL_COLUMNS below is the wider set a row holds.
     */
    public static final String[] REQUIRED_COLUMNS = { "account_id", "user_id" };

    public static final String[] ALL_COLUMNS = { "TYPE", "user_id", "account_id", "name", "photo" };

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
        case CONTACTS:
            // A null selection removes every row.
            count = db.delete("pub_account", selection, selectionArgs);
            break;

        case CONTACT_ID:
            // Segment 1 is the digit id, and any extra selection is ANDed in parentheses, for
            // example '_id=3 AND (user_id=?)'.
            String pubAccountId = uri.getPathSegments().get(1);
            count = db.delete("pub_account", _ID + "=" + pubAccountId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (URI_MATCHER.match(uri) != CONTACTS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();

        // A null initialValues becomes an empty copy and fails here on account_id.
        for (String colName : REQUIRED_COLUMNS) {
            if (values.containsKey(colName) == false) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

        // The key check keeps values non-empty, so the account_id null-column hack does not shape
        // the INSERT. A failure comes back as -1 and is turned into SQLException.
        long rowId = db.insert("pub_account", "account_id", values);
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
        case CONTACTS:
            sqb.setTables("pub_account");
            break;

        case CONTACT_ID:
            sqb.setTables("pub_account");
            // SQLiteQueryBuilder ANDs this with the caller's selection.
            sqb.appendWhere(_ID + "=");
            sqb.appendWhere(uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // Only whole-table queries default to ordering by _id. A single-row query without a sort
        // order passes it on empty, and is already restricted to one _id value.
        if (TextUtils.isEmpty(sortOrder) && match == CONTACTS) {
            sortOrder = DEFAULT_SORT_ORDER;
        }

        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor ret = sqb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        if (ret == null) {
            YYIMLogger.i("RosterInviteProvider.query: failed");
        } else {
            // Lets observers of this uri learn when the data behind it changes.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int where = URI_MATCHER.match(uri);
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int count;
        switch (where) {
        case CONTACTS:
            count = db.update("pub_account", values, selection, selectionArgs);
            break;

        case CONTACT_ID:
            String contactId = uri.getPathSegments().get(1);
            // The id is parsed to long before it enters the WHERE clause; an out-of-range digit
            // string throws NumberFormatException.
            count = db.update("pub_account", values, _ID + "=" + Long.parseLong(contactId)
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            break;
        default:
            // Unmatched uris throw UnsupportedOperationException here, while delete, insert and
            // query throw IllegalArgumentException.
            throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }

        return count;
    }
    
    /**
     * Qualifies a column with the table name: tableColumn("name") gives "pub_account.name".
     */
    public static String tableColumn(String column) {
    	return "pub_account."+column;
    }
}
