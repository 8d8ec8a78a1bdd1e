/*
 * Creates and migrates the app's single SQLite database, which holds chats, contacts, groups,
 * members, users, files, cloud files and recent conversations. A process-wide instance from
 * getInstance is what the Android helper lifecycle acts on. On a fresh database onCreate runs
 * every CREATE TABLE and unique-index string at the current version. On an older database
 * onUpgrade walks a fall-through switch that applies every later migration step in order. Both
 * paths share the table-name constants and CREATE strings, so the schema onCreate builds has to
 * equal the result of running every upgrade step.
 */
package com.galnovex.sns.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.entity.YYChatExtra;
import com.galnovex.sns.im.entity.YYCloudFile;
import com.galnovex.sns.im.entity.YYRecentChat;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;

/**
 * SQLiteOpenHelper opens the file lazily and calls onCreate or onUpgrade on the first
 * getWritableDatabase or getReadableDatabase call. It does this by comparing the stored schema
 * version with the one passed to the constructor.
 */
public class BaseSqLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Every table below lives in this one file, and the private constructor opens it by this name.
	 */
	protected static final String DATABASE_NAME = "yonyouim.db";

	/**
	 * These are consecutive schema versions from 20 to 36. The constructor passes the highest, 36,
	 * as the current version, and onUpgrade has cases for 20 through 35. Adding a column therefore
	 * means a new constant, a new case, a new constructor argument and the column in the CREATE
	 * string.
	 */
	public final static int DATABASE_VERSION_150416 = 20;
	public final static int DATABASE_VERSION_150514 = 21;
	public final static int DATABASE_VERSION_150602 = 22;
	public final static int DATABASE_VERSION_150603 = 23;
	public final static int DATABASE_VERSION_150629 = 24;
	public final static int DATABASE_VERSION_150710 = 25;
	public final static int DATABASE_VERSION_150731 = 26;
	public final static int DATABASE_VERSION_150804 = 27;
	public final static int DATABASE_VERSION_150812 = 28;
	public final static int DATABASE_VERSION_150825 = 29;
	public final static int DATABASE_VERSION_151008 = 30;
	public final static int DATABASE_VERSION_151009 = 31;
	public final static int DATABASE_VERSION_151020 = 32;
	public final static int DATABASE_VERSION_151022 = 33;
	public final static int DATABASE_VERSION_151103 = 34;
	public final static int DATABASE_VERSION_151229 = 35;
	public final static int DATABASE_VERSION_160105 = 36;

	/**
	 * These indexes make inserts that repeat a key tuple fail. For example, a second chats row
	 * with the same self_id, opposite_id and pid is rejected. Each index must be created after its
	 * table exists.
	 */
	private static final String IDX_MESSAGE_UNIQUE = "CREATE UNIQUE INDEX idx_message_unique ON chats (self_id,opposite_id,pid);";
	private static final String IDX_ROSTER_UNIQUE = "CREATE UNIQUE INDEX idx_roster_unique ON rosters (user_jid,jid);";
	private static final String IDX_USER_UNIQUE = "CREATE UNIQUE INDEX idx_user_unique ON users (jid);";
	private static final String IDX_RECENTCHAT_UNIQUE = "CREATE UNIQUE INDEX idx_recentchat_unique ON recentchats (self_id,group_chat_id,pid);";
	private static final String IDX_CHATGROUP_UNIQUE = "CREATE UNIQUE INDEX idx_group_unique ON chatgroups (jid,chat_group_id);";
	private static final String IDX_MEMBER_UNIQUE = "CREATE UNIQUE INDEX idx_member_unique ON members (id,chat_group_id,user_id);";

	/**
	 * Upgrade steps build their ALTER and DROP statements from these names, so each one must match
	 * the literal name used in the matching CREATE string.
	 */
	public static final String TABLE_NAME_CHATS = "chats";
	public static final String TABLE_NAME_ROSTERS = "rosters";
	public static final String TABLE_NAME_FILES = "files";
	public static final String TABLE_NAME_CHATGROUPS = "chatgroups";
	public static final String TABLE_NAME_MEMBERS = "members";
	public static final String TABLE_NAME_USERS = "users";
	public static final String TABLE_NAME_ROSTER_INVITE = "rosterinvite";
	public static final String TABLE_NAME_CHAT_EXTRA = "chat_extra";
	public static final String TABLE_NAME_CHAT_GROUP_EXTRA = "chat_group_extra";
	public static final String TABLE_NAME_PUB_ACCOUNT = "pub_account";
	public static final String TABLE_NAME_STRUCTS = "structs";
	public static final String TABLE_NAME_CLOUND_FILE = "cloud_file";
	public static final String TABLE_NAME_FILE_HTTP = "file_http";
	public static final String TABLE_NAME_RECENTCHAT = "recentchats";

	/**
	 * 聊天信息表
	 * <p>
	 * ISAT:@消息的提醒类型
	 * COMMON_VERSION&BIG_GROUP_VERSION:大小群聊天消息提醒逻辑字段
	 * CUSTOM_CONTENT_TYPE:自定义类型
	 * KEYINFO:加密扩展项
	 * </p>
	 */
	private static final String TABLE_CREATE_CHATS = "CREATE TABLE chats ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "pid TEXT,"
			+ "self_id TEXT,"
			+ "group_chat_id TEXT,"
			+ "opposite_id TEXT,"
			+ "direction INTEGER,"
			+ "message TEXT,"
			+ "status INTEGER,"
			+ "res_status INTEGER,"
			+ "specific_status INTEGER,"
			+ "type INTEGER,"
			+ "res_local TEXT,"
			+ "res_thumb_local TEXT,"
			+ "res_original_local TEXT,"
			+ "chat_type TEXT,"
			+ "res TEXT,"
			+ "UUID TEXT,"
			+ "ISAT INTEGER,"
			+ "COMMON_VERSION INTEGER,"
			+ "BIG_GROUP_VERSION INTEGER,"
			+ "CUSTOM_CONTENT_TYPE INTEGER,"
			+ "KEYINFO TEXT, "
			+ "date INTEGER"
			+ ");";

	/**
	 * 联系人信息表
	 * <p>
	 * subscription:联系人的双向关注状态
	 * type:联系人类型
	 * </p>
	 */
	private static final String TABLE_CREATE_ROSTERS = "CREATE TABLE rosters ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "user_jid TEXT,"
			+ "jid TEXT," + "alias"
			+ " TEXT, " + "android_state INTEGER, "
			+ "groups TEXT, "
			+ "ios_state INTEGER, "
			+ "web_state INTEGER, "
			+ "desk_state INTEGER, "
			+ "subscription INTEGER, "
			+ "type INTEGER, "
			+ "photo TEXT" + ");";

	/**
	 * 群组信息表
	 */
	private static final String TABLE_CREATE_CHATGROUPS = "CREATE TABLE chatgroups ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "jid"
			+ " TEXT, "
			+ "chat_group_name"
			+ " TEXT, "
			+ "chat_group_type"
			+ " INTERGER, "
			+ "tag1"
			+ " TEXT,"
			+ "tag2"
			+ " TEXT,"
			+ "tag3"
			+ " TEXT,"
			+ "tag4"
			+ " TEXT,"
			+ "tag5"
			+ " TEXT,"
			+ "MEMBER_COUNT"
			+ " INTERGER,"
			+ "IS_SUPPER_CHATGROUP"
			+ " INTERGER,"
			+ "chat_group_id" + " TEXT);";

	/**
	 * 群组成员表
	 */
	private static final String TABLE_CREATE_MEMBERS = "CREATE TABLE members ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "id"
			+ " TEXT, "
			+ "name"
			+ " TEXT, "
			+ "photo"
			+ " TEXT, "
			+ "user_id"
			+ " TEXT, "
			+ "affiliation"
			+ " INTERGER, "
			+ "chat_group_id" + " TEXT);";

	/**
	 * 用户信息表
	 */
	private static final String TABLE_CREATE_USERS = "CREATE TABLE users ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "jid TEXT,"
			+ "fn TEXT,"
			+ "org_name TEXT,"
			+ "org_unit TEXT,"
			+ "desc TEXT,"
			+ "title TEXT,"
			+ "gender TEXT,"
			+ "address TEXT,"
			+ "job_num TEXT,"
			+ "email TEXT,"
			+ "date INTERGER,"
			+ "org_id TEXT,"
			+ "phone TEXT,"
			+ "telphone TEXT,"
			+ "avatar TEXT);";

	/**
	 * 聊天文件表
	 */
	private static final String TABLE_CREATE_FILES = "CREATE TABLE files ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "file_name TEXT,"
			+ "file_path TEXT,"
			+ "file_size INTEGER,"
			+ "file_url TEXT,"
			+ "jid TEXT,"
			+ "opposite_jid TEXT,"
			+ "direction INTERGER,"
			+ "file_extension TEXT,"
			+ "date INTERGER" + ");";

	/**
	 * 好友验证信息表
	 */
	private static final String TABLE_CREATE_ROSTER_INVITE = "CREATE TABLE rosterinvite ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "user_id"
			+ " TEXT,"
			+ "roster_id"
			+ " TEXT,"
			+ "data"
			+ " INTEGER,"
			+ "state" + " INTEGER" + ");";

	/**
	 * 个人聊天扩展信息表
	 * <p>
	 * chat_top:聊天置顶
	 * chat_disturb:消息免打扰
	 * </p>
	 */
	private static final String TABLE_CREATE_CHAT_EXTRA = "CREATE TABLE chat_extra ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "user_id"
			+ " TEXT,"
			+ "chat_id"
			+ " TEXT,"
			+ "chat_top"
			+ " INTEGER,"
			+ "chat_disturb" + " INTEGER" + ");";

	/**
	 * 群聊扩展信息表
	 * <p>
	 * show_member_name:是否显示群成员姓名
	 * </p>
	 */
	private static final String TABLE_CREATE_CHAT_GROUP_EXTRA = "CREATE TABLE chat_group_extra ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "user_id"
			+ " TEXT,"
			+ "chat_id"
			+ " TEXT,"
			+ "chat_top"
			+ " INTEGER,"
			+ "chat_disturb"
			+ " INTEGER,"
			+ "show_member_name" + " INTEGER" + ");";

	/**
	 * 公众号信息表
	 */
	private static final String TABLE_CREATE_PUB_ACCOUNT = "CREATE TABLE pub_account ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "user_id"
			+ " TEXT,"
			+ "account_id"
			+ " TEXT,"
			+ "TYPE"
			+ " INTEGER,"
			+ "name"
			+ " TEXT,"
			+ "photo" + " TEXT" + ");";

	/**
	 * 组织结构信息表
	 */
	private static final String TABLE_CREATE_STRUCTS = "CREATE TABLE structs ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "user_id"
			+ " TEXT,"
			+ "id"
			+ " TEXT,"
			+ "name"
			+ " TEXT,"
			+ "is_user"
			+ " TEXT,"
			+ "pid"
			+ " TEXT,"
			+ "photo"
			+ " TEXT,"
			+ "email"
			+ " TEXT,"
			+ "is_leaf" + " TEXT" + ");";

	/**
	 * 云端存储记录表
	 */
	private static final String TABLE_CREATE_CLOUD_FILE = "CREATE TABLE "
			+ TABLE_NAME_CLOUND_FILE + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ YYCloudFile.ID
			+ " TEXT,"
			+ YYCloudFile.NAME
			+ " TEXT,"
			+ YYCloudFile.SIZE
			+ " INTERGER,"
			+ YYCloudFile.CREATOR
			+ " TEXT,"
			+ YYCloudFile.DOWNLOADCOUNTS
			+ " INTERGER,"
			+ YYCloudFile.CREATORDATE
			+ " INTERGER,"
			+ YYCloudFile.PARENTDIRID
			+ " TEXT,"
			+ YYCloudFile.PARENT_OWNER
			+ " TEXT,"
			+ YYCloudFile.LOCAL_PATH
			+ " TEXT,"
			+ YYCloudFile.UUID
			+ " TEXT,"
			+ YYCloudFile.MODIFY_DATE
			+ " INTERGER,"
			+ YYCloudFile.ISDIR
			+ " INTERGER);";

	/**
	 * HTTP传输文件状态表
	 */
	private static final String TABLE_CREATE_FILE_HTTP = "CREATE TABLE "
			+ TABLE_NAME_FILE_HTTP + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "ID TEXT,"
			+ "STATE INTERGER," + "MD5 TEXT" + ");";

	/**
	 * 最近会话表
	 */
	private static final String TABLE_CREATE_RECENTCHAT = "CREATE TABLE "
			+ TABLE_NAME_RECENTCHAT + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "self_id TEXT," + "group_chat_id TEXT," + "opposite_id TEXT,"
			+ "direction INTEGER," + "message TEXT," + "status INTEGER,"
			+ "specific_status INTEGER," + "type INTEGER," + "chat_type TEXT,"
			+ "pid TEXT," + "ISAT INTEGER," + "newmsg_count INTEGER,"
			+ "is_top INTEGER," + "is_nodistub INTEGER," 
			+ "tag1 TEXT," + "tag2 TEXT," + "tag3 TEXT," + "tag4 TEXT," + "tag5 TEXT,"
			+ "CUSTOM_CONTENT_TYPE INTEGER," + "date INTEGER"+ ");";

	/**
	 * This is the shared helper, created on the first getInstance call and never replaced.
	 */
	private static BaseSqLiteOpenHelper instance;

	/**
	 * The method is synchronized so that two threads racing on the first call cannot build two
	 * helpers on the same file. Only the first caller's context is used, and later contexts are
	 * ignored.
	 */
	public static synchronized BaseSqLiteOpenHelper getInstance(Context ctx) {
		if (null == instance) {
			instance = new BaseSqLiteOpenHelper(ctx);
		}
		return instance;
	}

	/**
	 * 创建表结构
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the file has no schema yet, and the framework then stamps it with
		// version 36 without calling onUpgrade.
		db.execSQL(TABLE_CREATE_CHATS);
		// Each unique index directly follows its table because CREATE INDEX fails on a missing
		// table.
		db.execSQL(IDX_MESSAGE_UNIQUE);
		db.execSQL(TABLE_CREATE_ROSTERS);
		db.execSQL(IDX_ROSTER_UNIQUE);
		db.execSQL(TABLE_CREATE_CHATGROUPS);
		db.execSQL(IDX_CHATGROUP_UNIQUE);
		db.execSQL(TABLE_CREATE_MEMBERS);
		db.execSQL(IDX_MEMBER_UNIQUE);
		db.execSQL(TABLE_CREATE_USERS);
		db.execSQL(IDX_USER_UNIQUE);
		db.execSQL(TABLE_CREATE_FILES);
		db.execSQL(TABLE_CREATE_ROSTER_INVITE);
		db.execSQL(TABLE_CREATE_CHAT_EXTRA);
		db.execSQL(TABLE_CREATE_CHAT_GROUP_EXTRA);
		db.execSQL(TABLE_CREATE_PUB_ACCOUNT);
		db.execSQL(TABLE_CREATE_STRUCTS);
		db.execSQL(TABLE_CREATE_CLOUD_FILE);
		db.execSQL(TABLE_CREATE_FILE_HTTP);
		db.execSQL(TABLE_CREATE_RECENTCHAT);
		// The recentchats index is created after its table, just like the earlier index pairs.
		db.execSQL(IDX_RECENTCHAT_UNIQUE);
	}

	/**
	 * SQLiteOpenHelper calls this inside its own transaction, so each begin/endTransaction pair
	 * below nests inside that outer one.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		YYIMLogger.d("onUpgrade," + "oldVersion:" + oldVersion + "|newVersion:"
				+ newVersion);
		// Any version from 1 to 20 is folded into case 20, and no case breaks until 35. Each
		// migration therefore runs its own step and every later one. For example, old version 12
		// runs steps 20 through 35, and old version 28 runs 28 through 35. A version of 0 or below
		// matches no case and falls to default.
		switch (oldVersion > 0 && oldVersion <= DATABASE_VERSION_150416 ? DATABASE_VERSION_150416
				: oldVersion) {
		// Step 20 adds the per-platform state columns to rosters, rebuilds four extra tables
		// empty, and deletes chats rows whose chat_type is 'systemchat'.
		case DATABASE_VERSION_150416: {
			db.beginTransaction();
			try {
				// A duplicate-column error here is swallowed so the step can still commit. The
				// first failing ALTER skips the ALTERs after it in this block.
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_ROSTERS + " ADD "
							+ "android_state" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_ROSTERS + " ADD "
							+ "ios_state" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_ROSTERS + " ADD "
							+ "web_state" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_ROSTERS + " ADD "
							+ "desk_state" + " INTEGER");
				} catch (Exception e) {
				}
				// Dropping these tables discards their rows. They are recreated from the current
				// strings just below.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CHAT_EXTRA);
				db.execSQL("DROP TABLE IF EXISTS "
						+ TABLE_NAME_CHAT_GROUP_EXTRA);
				db.execSQL("DROP TABLE IF EXISTS "
						+ TABLE_NAME_ROSTER_INVITE);
				db.execSQL("DROP TABLE IF EXISTS "
						+ TABLE_NAME_PUB_ACCOUNT);
				db.execSQL(TABLE_CREATE_ROSTER_INVITE);
				db.execSQL(TABLE_CREATE_CHAT_EXTRA);
				db.execSQL(TABLE_CREATE_CHAT_GROUP_EXTRA);
				db.execSQL(TABLE_CREATE_PUB_ACCOUNT);
				db.execSQL("DELETE FROM " + TABLE_NAME_CHATS + " WHERE chat_type='systemchat'");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Step 21 drops and recreates rosters from the current string, so roster rows do not
		// survive it. The same holds for the columns step 20 just added.
		case DATABASE_VERSION_150514: {
			db.beginTransaction();
			try {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ROSTERS);
				db.execSQL(TABLE_CREATE_ROSTERS);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Step 22 adds res to chats and creates structs from the current string.
		case DATABASE_VERSION_150602: {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + TABLE_NAME_CHATS + " ADD "
						+ "res" + " TEXT");
				db.execSQL(TABLE_CREATE_STRUCTS);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Step 23 creates cloud_file with every column in the current string, including the local
		// path and UUID columns.
		case DATABASE_VERSION_150603: {
			db.beginTransaction();
			try {
				db.execSQL(TABLE_CREATE_CLOUD_FILE);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		case DATABASE_VERSION_150629: {
			db.beginTransaction();
			try {
				// When the run began at 23 or below, cloud_file already has this column from step
				// 23. The ALTER then throws, the catch absorbs it, and the step still commits.
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_CLOUND_FILE + " ADD "
							+ YYCloudFile.LOCAL_PATH + " TEXT");
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		case DATABASE_VERSION_150710: {
			db.beginTransaction();
			try {
				// All five ALTERs share one catch, so the statements after the first one that
				// throws are not run.
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_USERS + " ADD "
							+ "org_id"+" TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_USERS + " ADD "
							+ "address"+" TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_USERS + " ADD "
							+ "gender"+" TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_USERS + " ADD "
							+ "job_num"+" TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATS + " ADD "
							+ "res_original_local" + " TEXT");
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// These two ALTERs sit in separate try blocks, so a failure on pub_account does not stop
		// the ISAT column from being added to chats.
		case DATABASE_VERSION_150731: {
			db.beginTransaction();
			try {
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_PUB_ACCOUNT + " ADD "
							+ "TYPE" + " INTEGER");
				} catch (Exception e) {
				}
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATS + " ADD "
							+ "ISAT" + " INTEGER");
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		case DATABASE_VERSION_150804: {
			db.beginTransaction();
			try {
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_CLOUND_FILE + " ADD "
							+ YYCloudFile.UUID + " TEXT");
				} catch (Exception e) {
				}
				// file_http is created only when the chats UUID ALTER before it completes without
				// an exception.
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATS + " ADD "
							+ "UUID" + " TEXT");
					db.execSQL(TABLE_CREATE_FILE_HTTP);
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// When the run began at 21 or below, step 21 already rebuilt rosters with groups,
		// subscription and type. The first ALTER throws, and the catch skips the other two.
		case DATABASE_VERSION_150812: {
			db.beginTransaction();
			try {
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_ROSTERS + " ADD "
							+ "groups" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_ROSTERS + " ADD "
							+ "subscription" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_ROSTERS + " ADD "
							+ "type" + " INTEGER");
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Versions 29 and 30 share this step, so upgrading from either one runs the same members
		// and chatgroups ALTERs.
		case DATABASE_VERSION_150825:
		case DATABASE_VERSION_151008:{
			db.beginTransaction();
			try {
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_MEMBERS + " ADD "
							+ "affiliation" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATGROUPS + " ADD "
							+ "chat_group_type" + " INTEGER");
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		case DATABASE_VERSION_151009: {
			db.beginTransaction();
			try {
				try {
					// This creates recentchats and its unique index from the current strings. An
					// error here, such as the table already existing, is swallowed.
					db.execSQL(TABLE_CREATE_RECENTCHAT);
					db.execSQL(IDX_RECENTCHAT_UNIQUE);
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// rebuild the recent chat list from the existing messages
			db.delete(TABLE_NAME_RECENTCHAT, null, null);
			// The full id of the logged-in user identifies this user's rows. It is also excluded
			// from group_chat_id in the patterns below.
			String userJid = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
			// An anonymous session replaces the id with a fixed one, so the rebuild matches the
			// rows stored under that id.
			if (YYIMSessionManager.getInstance().isAnonymous()) {
				userJid = "anonymousUserId/ANONYMOUS";
			}
			// SQLiteQueryBuilder wraps the selection in parentheses. The ")" here closes the
			// builder's opening one, and the trailing "group by (tm.group_chat_id" is closed by
			// the builder's final ")". The query therefore groups rows by conversation even though
			// groupby is null. The tm alias must be defined by the joined tables set on the
			// builder.
			String selection = MessageDBTable.tableColumn("self_id")
					+ "=? and "
					+ MessageDBTable.tableColumn("group_chat_id")
					+ " not like \"%"
					+ userJid
					+ "%\" )"
					+ " group by (tm."
					+ "group_chat_id";
			// This correlated subquery counts the rows in the same conversation that have
			// direction 0 and status 0 and belong to this user. It skips rows whose group_chat_id
			// contains the user's own id.
			String newmsg_count = "select count(tinner._id) from "
					+ TABLE_NAME_CHATS + " tinner"
					+ " where tinner." + "group_chat_id"
					+ "=" + TABLE_NAME_CHATS + "."
					+ "group_chat_id"
					+ " and tinner.direction=0 and tinner.status=0 and tinner.group_chat_id not like \"%"
					+ userJid + "%\" and tinner.self_id = \""+userJid+"\"";
			// The pin flag comes from chat_group_extra for 'groupchat' and from chat_extra for
			// 'chat', 'pubaccountchat' and 'systemchat'. Any other chat_type yields NULL.
			String recentis_top = "case " 
					+ MessageDBTable.tableColumn("chat_type") 
					+ " when 'chat' then "+ ChatExtraDBTable.tableColumn("chat_top") 
					+ " when 'groupchat' then "+ ChatGroupExtraDBTable.tableColumn("chat_top") 
					+ " when 'pubaccountchat' then "+ ChatExtraDBTable.tableColumn("chat_top") 
					+ " when 'systemchat' then "+ ChatExtraDBTable.tableColumn("chat_top")
					+ " end";
			// The projection's aliases become the recent-chat column names that the YYRecentChat
			// cursor constructor reads: newmsg_count, is_top and ISAT. The last subquery counts
			// rows in the conversation with direction 0, ISAT 1 and status 0.
			String projection[] = new String[]{
					MessageDBTable.tableColumn("_id"),
					MessageDBTable.tableColumn("self_id"),
					MessageDBTable.tableColumn("pid"),"opposite_id",
					MessageDBTable.tableColumn("group_chat_id"),
					"direction","message",
					"status","type","chat_type","date",
					MessageDBTable.tableColumn("specific_status"),
					"( "+newmsg_count+") newmsg_count",
					"( "+recentis_top+") is_top",
					new StringBuilder("( ").append("select count(tinner._id) from ").append(TABLE_NAME_CHATS).append(" tinner")
					.append(" where tinner.").append("group_chat_id").append("=").append(TABLE_NAME_CHATS).append(".")
					.append("group_chat_id").append(" and tinner.direction=0 and tinner.").append("ISAT").append("=1 and tinner.")
					.append("status").append("=0").append(") ").append("ISAT").toString()
			};
			// Pinned conversations come first, and a NULL flag counts as YYChatExtra.SETTING_OFF.
			// Within each pin level, rows are ordered by newest date.
			String sortOrder = "ifnull(is_top," + YYChatExtra.SETTING_OFF + ") DESC,"
					+ "date" + " DESC";

			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			// This stays null because grouping is already embedded at the end of the selection
			// string.
			String groupby = null;
			qb.setTables(MessageDBTable.TABLE_NAME_CHAT_JOIN_EXTRA);
			// The only bound argument is userJid, and it fills the self_id placeholder.
			Cursor cursor = qb.query(db, projection, selection, new String[]{userJid}, groupby, null,sortOrder);
			// Each grouped row becomes one recentchats row through YYRecentChat, so each
			// conversation gets one entry. The unique index on recentchats makes a repeated key
			// fail to insert.
			while(cursor.moveToNext()){
				ContentValues values = new YYRecentChat(cursor, false).toContentValues();
				// "date" is the column SQLite sets to NULL if the ContentValues turns out empty,
				// which lets that insert still succeed.
				db.insert(TABLE_NAME_RECENTCHAT, "date", values);
			}
			// The cursor is closed before falling into step 32 so the next step does not run
			// against an open result set.
			cursor.close();
		}
		// When step 31 ran in this same upgrade, recentchats already has tag1 to tag5 from its
		// CREATE string. Those ALTERs throw and are absorbed after the chatgroups ALTERs have run.
		case DATABASE_VERSION_151020:{
			db.beginTransaction();
			try {
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATGROUPS + " ADD "
							+ "tag1" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATGROUPS + " ADD "
							+ "tag2" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATGROUPS + " ADD "
							+ "tag3" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATGROUPS + " ADD "
							+ "tag4" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATGROUPS + " ADD "
							+ "tag5" + " TEXT");

					db.execSQL("ALTER TABLE " + TABLE_NAME_RECENTCHAT + " ADD "
							+ "tag1" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_RECENTCHAT + " ADD "
							+ "tag2" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_RECENTCHAT + " ADD "
							+ "tag3" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_RECENTCHAT + " ADD "
							+ "tag4" + " TEXT");
					db.execSQL("ALTER TABLE " + TABLE_NAME_RECENTCHAT + " ADD "
							+ "tag5" + " TEXT");
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Step 33 adds group size and type columns to chatgroups and two version columns to chats.
		// They share one catch, so the first failure skips the rest.
		case DATABASE_VERSION_151022:{
			db.beginTransaction();
			try {
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATGROUPS + " ADD "
							+ "MEMBER_COUNT" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATGROUPS + " ADD "
							+ "IS_SUPPER_CHATGROUP" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATS + " ADD "
							+ "COMMON_VERSION" + " INTEGER");

					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATS + " ADD "
							+ "BIG_GROUP_VERSION" + " INTEGER");
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// The recentchats ALTER here also throws when step 31 ran in the same upgrade, because its
		// CREATE string already has CUSTOM_CONTENT_TYPE.
		case DATABASE_VERSION_151103:{
			db.beginTransaction();
			try {
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATS + " ADD "
							+ "CUSTOM_CONTENT_TYPE" + " INTEGER");
					db.execSQL("ALTER TABLE " + TABLE_NAME_RECENTCHAT + " ADD "
							+ "CUSTOM_CONTENT_TYPE"+" INTEGER");
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		case DATABASE_VERSION_151229:{
			db.beginTransaction();
			try {
				try {
					db.execSQL("ALTER TABLE " + TABLE_NAME_CHATS + " ADD "
							+ "KEYINFO"+" TEXT");
					// The thread starts only when the KEYINFO ALTER succeeded. It receives this
					// helper and the database being upgraded, and it runs alongside the rest of
					// the upgrade.
					new BaseSqLiteOpenHelperKeyInfoUpgradeThread(this, db).start();
				} catch (Exception e) {
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// Step 35 is the last case, so the fall-through chain ends here.
			break;
		}
		// This is reached for versions at or below 0 and for any version above 35, which has no
		// step.
		default:
			break;
		}
	}

	/**
	 * The constructor is private so that getInstance is the only way to get a helper. It passes a
	 * null cursor factory and version 36 as the current schema version.
	 */
	private BaseSqLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION_160105);
	}
}
