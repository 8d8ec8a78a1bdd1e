/*
 * Rebuilds the KEYINFO column of the chats table. Every message row is copied into a temporary
 * table, read back through YYMessage in date order and rewritten there from its content values;
 * KEYINFO is then copied back to chats by pid and the temporary table is dropped.
 */
package com.galnovex.sns.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.galnovex.sns.im.entity.YYMessage;

class BaseSqLiteOpenHelperKeyInfoUpgradeThread extends Thread {
	
	final BaseSqLiteOpenHelper helper;
	final SQLiteDatabase db;
	
	BaseSqLiteOpenHelperKeyInfoUpgradeThread(BaseSqLiteOpenHelper helper,SQLiteDatabase db) {
		this.helper = helper;
		this.db = db;
	}
	
	@Override
	public void run() {
		try {
			db.execSQL("CREATE TABLE chatstemp AS SELECT * FROM chats");
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables("chatstemp");
			Cursor cur = builder.query(db, MessageDBTable.ALL_COLUMNS, null, null, null,
					null, "date"); // Get all messages from the table
			while (cur.moveToNext()) { // Rewrite each message row in the temp table
				YYMessage message = new YYMessage(cur, false);
				db.update("chatstemp", message.toContentValues(),
						"pid =?", new String[] { message.getPid() });
			}
			cur.close();
			// Only KEYINFO is taken from the temporary table, so the other columns of chats stay
			// as they were.
			db.execSQL("UPDATE chats SET KEYINFO=(SELECT KEYINFO FROM chatstemp WHERE "
					+ MessageDBTable.tableColumn("pid") + "=chatstemp.pid)");
			db.execSQL("DROP TABLE chatstemp");
		} catch (Exception e) {
		}
	}
}
