/*
 * Creates the local SQLite schema at version 1. It holds per-user friend list and group switch
 * JSON, per-conversation chat records for friends and groups, system messages, and cached user
 * info.
 */
package com.dorlavo.beiligong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线数据库：好友列表、群组开关、聊天记录、系统消息和用户信息
 */
class OffLineDatabaseHelper extends SQLiteOpenHelper {
	public OffLineDatabaseHelper(Context context) {
		super(context, "beiligong.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The friend and groups tables hold one JSON array per conversation in record, which
		// Facade4db reads and rewrites whole.
		String[] sqls = {
				// 朋友列表
				"create table friendList(friendList TEXT, userid_ VARCHAR(100))",
				// 群组消息通知列表
				"create table groupInfoSwitch(groupInfoSwitchList TEXT, userid_ VARCHAR(100))",
				//朋友
				"create table friend(id_ VARCHAR(100), userid_ VARCHAR(100), record TEXT, time VARCHAR(100))",//朋友消息表
				//群
				"create table groups(id_ VARCHAR(100), userid_ VARCHAR(100), record TEXT, time VARCHAR(100))",
				//通知
				"create table sysmes(id INTEGER PRIMARY KEY AUTOINCREMENT, muserid VARCHAR(100), mrecord TEXT, mtime VARCHAR(100), mcount Integer, mtype VARCHAR(100), chatto_id VARCHAR(100), mstate INTEGER)",
				//用户信息
				"create table userInfo(id_ VARCHAR(100), record TEXT, time VARCHAR(100))", };
		for (String sql : sqls) {
			db.execSQL(sql);
		}
	}

	/**
	 * The body is empty, so a higher version number would leave the existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
