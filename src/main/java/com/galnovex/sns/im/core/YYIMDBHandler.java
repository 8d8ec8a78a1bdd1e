/*
 * Routes content-provider style query, insert, update and delete calls to one of thirteen table
 * objects, chosen by the Uri's authority. One shared instance builds the authority-to-table map on
 * first use; each public method looks up the table and passes its arguments through unchanged, so
 * results and errors come from that table.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galnovex.sns.im.db.ChatExtraDBTable;
import com.galnovex.sns.im.db.ChatGroupDBTable;
import com.galnovex.sns.im.db.ChatGroupExtraDBTable;
import com.galnovex.sns.im.db.ChatGroupMemberDBTable;
import com.galnovex.sns.im.db.CloudFileDBTable;
import com.galnovex.sns.im.db.FileDBTable;
import com.galnovex.sns.im.db.FileHttpDBTable;
import com.galnovex.sns.im.db.MessageDBTable;
import com.galnovex.sns.im.db.OrgStructDBTable;
import com.galnovex.sns.im.db.PubAccountDBTable;
import com.galnovex.sns.im.db.RecentMessageDBTable;
import com.galnovex.sns.im.db.RosterDBTable;
import com.galnovex.sns.im.db.UserDBTable;
import com.galnovex.sns.im.db.YYIMDBTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Content-resolver style access to the SDK database: each Uri goes to the table owning its authority.
 */
public class YYIMDBHandler {

	private static final YYIMDBHandler instance = new YYIMDBHandler();

	/**
	 * Built on first lookup, not at class load.
	 */
	private Map<String, YYIMDBTable> tables;

	private YYIMDBHandler() {
	}

	public static YYIMDBHandler getInstance() {
		return instance;
	}

	/**
	 * Synchronized so that concurrent first calls build the map once; every later lookup also
	 * takes the lock.
	 */
	private synchronized YYIMDBTable table(Uri uri) {
		if (tables == null) {
			tables = new HashMap<String, YYIMDBTable>();
			// Keys are the authority constants; if two tables shared one, the later put would
			// replace the earlier.
			tables.put(MessageDBTable.AUTHORITY, new MessageDBTable());
			tables.put(RecentMessageDBTable.AUTHORITY, new RecentMessageDBTable());
			tables.put(ChatExtraDBTable.AUTHORITY, new ChatExtraDBTable());
			tables.put(ChatGroupDBTable.AUTHORITY, new ChatGroupDBTable());
			tables.put(ChatGroupExtraDBTable.AUTHORITY, new ChatGroupExtraDBTable());
			tables.put(ChatGroupMemberDBTable.AUTHORITY, new ChatGroupMemberDBTable());
			tables.put(PubAccountDBTable.AUTHORITY, new PubAccountDBTable());
			tables.put(RosterDBTable.AUTHORITY, new RosterDBTable());
			tables.put(UserDBTable.AUTHORITY, new UserDBTable());
			tables.put(FileDBTable.AUTHORITY, new FileDBTable());
			tables.put(FileHttpDBTable.AUTHORITY, new FileHttpDBTable());
			tables.put(CloudFileDBTable.AUTHORITY, new CloudFileDBTable());
			tables.put(OrgStructDBTable.AUTHORITY, new OrgStructDBTable());
		}
		// Only the authority picks the table; the path and any id in the Uri are left to the
		// table.
		YYIMDBTable table = tables.get(uri.getAuthority());
		if (table == null) {
			// An unknown authority throws instead of returning null or 0; a null uri fails at
			// getAuthority with a NullPointerException.
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return table;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return table(uri).query(uri, projection, selection, selectionArgs, sortOrder);
	}

	public Uri insert(Uri uri, ContentValues values) {
		return table(uri).insert(uri, values);
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return table(uri).update(uri, values, selection, selectionArgs);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return table(uri).delete(uri, selection, selectionArgs);
	}
}
