package com.galnovex.sns.im.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.galnovex.sns.im.core.YYIMChat;

import java.util.List;

/**
 * Base of the SDK tables (content-provider style access by Uri). Tables built with a table name get plain single-table
 * access for "content://authority/table" and "content://authority/table/#"; the others override the four operations.
 */
public abstract class YYIMDBTable {

	public static final String _ID = "_id";

	private final String table;

	protected YYIMDBTable() {
		this(null);
	}

	protected YYIMDBTable(String table) {
		this.table = table;
	}

	public Context getContext() {
		return YYIMChat.getInstance().getAppContext();
	}

	private SQLiteDatabase db() {
		return BaseSqLiteOpenHelper.getInstance(getContext()).getWritableDatabase();
	}

	/** The selection limited to the row of a ".../table/#" uri. */
	private static String where(Uri uri, String selection) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() < 2) {
			return selection;
		}
		return _ID + "=" + Long.parseLong(segments.get(1)) + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db().query(table, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	public Uri insert(Uri uri, ContentValues values) {
		long rowId = db().insert(table, null, values);
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		}
		return ContentUris.withAppendedId(uri, rowId);
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db().update(table, values, where(uri, selection), selectionArgs);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db().delete(table, where(uri, selection), selectionArgs);
	}
}
