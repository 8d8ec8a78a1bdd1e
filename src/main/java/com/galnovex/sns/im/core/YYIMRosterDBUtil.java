/*
 * Reads and writes the signed-in user's roster rows and recent-chat rows through YYIMDBHandler,
 * scoping roster reads and updates by the current user's full id from YYIMSessionManager. Write
 * methods touch one row at a time and then call YYIMDBNotifier.notifyRoster so observers can
 * refresh. Read methods map each cursor row to a YYRoster or YYRecentChat and close the cursor
 * before returning. Several reads skip the query and return an empty list when no user id is set.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnovex.sns.im.db.RecentMessageDBTable;
import com.galnovex.sns.im.db.RosterDBTable;
import com.galnovex.sns.im.entity.YYRecentChat;
import com.galnovex.sns.im.entity.YYRoster;
import com.galnovex.sns.im.util.JUMPHelper;

import java.util.ArrayList;
import java.util.List;

public class YYIMRosterDBUtil {

	/**
	 * 更新并添加好友：如果好友存在，但除状态和在线状态不更新，其它字段更新。好友不存在就添加
	 */
	public static void bulkUpdateRosters(List<YYRoster> list) {
		// One cursor variable is reused across items; each iteration's cursor is closed before the
		// next query replaces it.
		Cursor cursor = null;
		for (YYRoster item : list) {
			// The lookup matches both the contact's full id and the owner's full id, so the same
			// contact stored under another signed-in user is a separate row.
			cursor = YYIMDBHandler.getInstance().query(RosterDBTable.CONTENT_URI, RosterDBTable.ALL_COLUMNS,
					"jid=? and " + "user_jid=?",
					new String[] { JUMPHelper.getFullId(item.getRosterId()),
							JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) }, null);
			// For an existing row, the four per-platform state columns are dropped so a sync does
			// not overwrite presence; every other field from the item replaces the stored value.
			if (cursor.moveToFirst()) {
				ContentValues contentValues = item.toContentValues();
				contentValues.remove("android_state");
				contentValues.remove("web_state");
				contentValues.remove("ios_state");
				contentValues.remove("desk_state");
				YYIMDBHandler.getInstance().update(RosterDBTable.CONTENT_URI, contentValues, "jid=? and user_jid=?",
						new String[] { JUMPHelper.getFullId(item.getRosterId()),
								JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) });
			} else {
				// For a new row, all content values are inserted, including the state columns.
				YYIMDBHandler.getInstance().insert(RosterDBTable.CONTENT_URI, item.toContentValues());
			}
			cursor.close();
		}
		// The roster notification fires once after the whole batch, not once per row.
		YYIMDBNotifier.getInstance().notifyRoster();
	}

	/**
	 * 删除好友
	 */
	public static void deleteRosters(List<String> list) {
		// Each id gets its own delete, matched on jid alone with no user_jid condition.
		for (String jid : list) {
			YYIMDBHandler.getInstance().delete(RosterDBTable.CONTENT_URI, "jid=?",
					new String[] { JUMPHelper.getFullId(jid) });
		}
		YYIMDBNotifier.getInstance().notifyRoster();
	}

	/**
	 * 查询最近会话列表
	 */
	static List<YYRecentChat> queryRecentRosters() {
		List<YYRecentChat> list;
		// With no signed-in user id, the method returns an empty list and skips the query.
		if (TextUtils.isEmpty(YYIMSessionManager.getInstance().getUserId())) {
			list = new ArrayList<>();
		} else {
			String userJid = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
			// Only rows of chat_type "chat" owned by this user are returned, newest date first.
			Cursor cursor = YYIMDBHandler.getInstance().query(RecentMessageDBTable.CONTENT_URI,
					RecentMessageDBTable.ALL_COLUMNS,
					"self_id =? and chat_type =?",
					new String[] { userJid, "chat" }, "date DESC");
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				list.add(new YYRecentChat(cursor));
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 查询好友申请数量
	 */
	static int queryRosterInviteCount() {
		String userJid = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
		// Uses the same subscription 0 and type 0 filter as queryRosterInvites, so the count
		// matches that list's size.
		Cursor cursor = YYIMDBHandler.getInstance().query(RosterDBTable.CONTENT_URI, RosterDBTable.ALL_COLUMNS,
				"user_jid=? and subscription =? and type = ?",
				new String[] { userJid, String.valueOf(0), String.valueOf(0) },
				"alias");
		int result = 0;
		// moveToNext only tests that the cursor is non-empty; the result is the full row count.
		// For example, three matching rows give 3, and no rows give 0.
		if (cursor.moveToNext()) {
			result = cursor.getCount();
		}
		cursor.close();
		return result;
	}

	/**
	 * 查询好友申请列表
	 */
	static List<YYRoster> queryRosterInvites() {
		List<YYRoster> list;
		if (TextUtils.isEmpty(YYIMSessionManager.getInstance().getUserId())) {
			list = new ArrayList<>();
		} else {
			// Column names are qualified through tableColumn, and the results are ordered by
			// alias.
			Cursor cursor = YYIMDBHandler.getInstance().query(RosterDBTable.CONTENT_URI, RosterDBTable.ALL_COLUMNS,
					RosterDBTable.tableColumn("user_jid") + "=? and "
							+ RosterDBTable.tableColumn("subscription") + " =? and "
							+ RosterDBTable.tableColumn("type") + " = ?",
					new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()),
							String.valueOf(0),
							String.valueOf(0) },
					RosterDBTable.tableColumn("alias"));
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				list.add(new YYRoster(cursor));
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 查询好友列表<p>
	 * 查询昵称或jid含有key的列表，key为空字符串时查询所有好友列表
	 * 
	 * @param key
	 * @param count
	 *            <=0不限制,>0按照字母顺序得到前面的count个数据
	 */
	static List<YYRoster> queryRostersByKey(String key, int count) {
		String userJid;
		userJid = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
		// In an anonymous session the owner id is replaced by a fixed string, so the search only
		// sees rows stored under that id.
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			userJid = "anonymousUserId/ANONYMOUS";
		}
		// key作为参数绑定，避免拼接进SQL
		String likeKey = "%" + key + "%";
		Cursor cursor;
		// The limit goes in through the sort argument. With count 5 the clause reads "alias limit
		// 0 , 5", which returns the first five rows alphabetically.
		if (count > 0) {
			cursor = YYIMDBHandler.getInstance().query(RosterDBTable.CONTENT_URI, RosterDBTable.ALL_COLUMNS,
					RosterDBTable.tableColumn("user_jid") + " =? and ( "
							+ RosterDBTable.tableColumn("alias") + " like ? or "
							+ RosterDBTable.tableColumn("jid") + " like ? )",
					new String[] { userJid, likeKey, likeKey },
					RosterDBTable.tableColumn("alias") + " limit " + String.valueOf(0) + " , "
							+ String.valueOf(count));
		} else {
			cursor = YYIMDBHandler.getInstance().query(RosterDBTable.CONTENT_URI, RosterDBTable.ALL_COLUMNS,
					RosterDBTable.tableColumn("user_jid") + " =? and ( "
							+ RosterDBTable.tableColumn("alias") + " like ? or "
							+ RosterDBTable.tableColumn("jid") + " like ? )",
					new String[] { userJid, likeKey, likeKey }, RosterDBTable.tableColumn("alias"));
		}
		List<YYRoster> list = new ArrayList<>();
		while (cursor.moveToNext()) {
			list.add(new YYRoster(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * 查询好友申请和好友对方等待接受的列表
	 */
	static List<YYRoster> queryRostersContainAsk() {
		List<YYRoster> list;
		if (TextUtils.isEmpty(YYIMSessionManager.getInstance().getUserId())) {
			list = new ArrayList<>();
		} else {
			// Unlike the invite queries, this one matches subscription 1 OR type 1, which covers
			// both directions of a pending request.
			Cursor cursor = YYIMDBHandler.getInstance().query(RosterDBTable.CONTENT_URI, RosterDBTable.ALL_COLUMNS,
					RosterDBTable.tableColumn("user_jid") + "=? and ("
							+ RosterDBTable.tableColumn("subscription") + " =? or "
							+ RosterDBTable.tableColumn("type") + " = ?" + ")",
					new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()),
							String.valueOf(1),
							String.valueOf(1) },
					RosterDBTable.tableColumn("alias"));
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				list.add(new YYRoster(cursor));
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 更新好友列表除去状态
	 */
	static void updateRosterWithOutSate(List<YYRoster> list) {
		// This method only updates: a roster with no matching row is not inserted, unlike in
		// bulkUpdateRosters.
		for (YYRoster roster : list) {
			ContentValues cv = roster.toContentValues();
			cv.remove("android_state");
			cv.remove("web_state");
			cv.remove("ios_state");
			cv.remove("desk_state");
			YYIMDBHandler.getInstance().update(RosterDBTable.CONTENT_URI, cv, "jid=? and user_jid=?",
					new String[] { JUMPHelper.getFullId(roster.getRosterId()),
							JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) });
			// The notification fires inside the loop, once for each roster.
			YYIMDBNotifier.getInstance().notifyRoster();
		}
	}
}
