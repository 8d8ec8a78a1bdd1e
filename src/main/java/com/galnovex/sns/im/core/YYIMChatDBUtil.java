/*
 * Provides static read and write helpers over the IM client's local tables through YYIMDBHandler
 * content URIs: messages, recent-chat rows, chat groups and members, per-chat extras, public
 * accounts, cloud and local files, HTTP upload entities and org structure. Nearly every query and
 * write is scoped to the session user's full id, built with
 * JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()); many read paths swap in the
 * literal "anonymousUserId/ANONYMOUS" in anonymous sessions. Most writes are followed by a
 * YYIMDBNotifier call so observers refresh. Inserting a message flows into
 * insertOrUpdateRecentChat, which builds the recent-chat row from the message, copies top and
 * no-disturb flags from the extra tables and tags from the group row, and keeps the unread and @
 * counters. deleteSingleChat, the extra upserts and insertorUpdateChatGroup write back into that
 * same row.
 */
package com.galnovex.sns.im.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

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
import com.galnovex.sns.im.entity.YYChatExtra;
import com.galnovex.sns.im.entity.YYChatGroup;
import com.galnovex.sns.im.entity.YYChatGroupExtra;
import com.galnovex.sns.im.entity.YYChatGroupMember;
import com.galnovex.sns.im.entity.YYCloudFile;
import com.galnovex.sns.im.entity.YYFile;
import com.galnovex.sns.im.entity.YYFileHttpEntity;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYOrgStruct;
import com.galnovex.sns.im.entity.YYPubAccount;
import com.galnovex.sns.im.entity.YYRecentChat;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jump.util.StringUtils;

public class YYIMChatDBUtil {
	/**
	 * 插入消息并返回插入的Uri
	 * 
	 * @param message
	 * @return
	 */
	public static Uri addMessageToDB(final YYMessage message) {
		// Delegates with the recent-chat flag on, so the inserted message is broadcast and the
		// recent-chat row refresh also notifies.
		return addMessageToDB(message, true);
	}

	/**
	 * 插入消息并返回插入的Uri
	 * 
	 * @param message
	 * @return
	 */
	public static Uri addMessageToDB(final YYMessage message,
			boolean isNotifyRecentChat) {
		// The insert runs first because the notification below re-reads the row by pid and needs
		// it to exist.
		Uri result = YYIMDBHandler.getInstance().insert(
				MessageDBTable.CONTENT_URI, message.toContentValues());
		if (isNotifyRecentChat) {
			// Listeners get the message as re-read from the table, not the argument object. If no
			// row matches the pid and current user, queryMessageByPid yields null and that null is
			// passed on.
			YYIMDBNotifier.getInstance().notifyMessageInsert(
					queryMessageByPid(message.getPid()));
		}

		// The recent-chat row is inserted or updated even when isNotifyRecentChat is false; the
		// flag only suppresses notifications, both here and inside insertOrUpdateRecentChat.
		insertOrUpdateRecentChat(message, isNotifyRecentChat);
		return result;
	}

	/**
	 * 批量更新公众号
	 * 
	 * @param pubAccounts
	 *            公众号列表
	 */
	public static void bulkUpdatePubAccounts(List<YYPubAccount> pubAccounts) {
		// Computed once before the loop; every lookup and write below is scoped to this user id.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		for (YYPubAccount pubAccount : pubAccounts) {
			// An existence check per account, keyed on the user and full account id. A match
			// updates that row in place with the same key; otherwise the account is inserted as a
			// new row.
			Cursor cursor = YYIMDBHandler.getInstance().query(
					PubAccountDBTable.CONTENT_URI,
					PubAccountDBTable.ALL_COLUMNS, "user_id =? and account_id =? ",
					new String[] {rightFullId ,
							JUMPHelper.getFullId(pubAccount.getAccountId()) }, null);
			if (cursor.moveToNext()) {
				YYIMDBHandler.getInstance().update(
						PubAccountDBTable.CONTENT_URI,
						pubAccount.toContentValues(),
						"user_id =? and account_id =? ",
						new String[] {rightFullId,
								JUMPHelper.getFullId(pubAccount.getAccountId()) });
			} else {
				YYIMDBHandler.getInstance().insert(
						PubAccountDBTable.CONTENT_URI,
						pubAccount.toContentValues());
			}
			// Closed inside the loop so each account's cursor is released before the next query.
			cursor.close();
		}
		// One notification for the whole batch, sent even when the list is empty.
		YYIMDBNotifier.getInstance().notifyPubAccounts();
	}


	/**
	 * Removes every message and every recent-chat row of the current user. Only the message row
	 * count is returned. Each table's delete is followed by its own notification.
	 */
	static int deleteAllChat() {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		int result = YYIMDBHandler.getInstance().delete(
				MessageDBTable.CONTENT_URI, "self_id=?",
				new String[] { rightFullId });
		YYIMDBNotifier.getInstance().notifyMessageUpdate();
		YYIMDBHandler.getInstance().delete(RecentMessageDBTable.CONTENT_URI,
				"self_id=?", new String[] { rightFullId });
		YYIMDBNotifier.getInstance().notifyRecentChatChange();
		return result;
	}

	/**
	 * Matches on id and parent owner only, so rows with that id are removed from every parent
	 * directory. The notification fires even when nothing was deleted.
	 */
	static void deleteBelongToCloudDirFile(String fileId, String parentOwner) {
		YYIMDBHandler
				.getInstance()
				.delete(CloudFileDBTable.CONTENT_URI,
						YYCloudFile.ID + " =? and " + YYCloudFile.PARENT_OWNER
								+ " =?", new String[] { fileId, parentOwner });
		YYIMDBNotifier.getInstance().notifyCloudFile();
	}

	/**
	 * 删除消息
	 * 
	 * @param chatId
	 *            要删除的chatId
	 */
	public static int deleteChat(String chatId) {
		// Removes one conversation's messages and its recent-chat row. The same getFullId form of
		// chatId is used for both tables. The returned count covers messages only.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		int result = YYIMDBHandler.getInstance().delete(
				MessageDBTable.CONTENT_URI, "group_chat_id=? and self_id=?",
				new String[] { JUMPHelper.getFullId(chatId), rightFullId });
		YYIMDBNotifier.getInstance().notifyMessageUpdate();
		YYIMDBHandler.getInstance().delete(RecentMessageDBTable.CONTENT_URI,
				"self_id=? and group_chat_id =?",
				new String[] { rightFullId, JUMPHelper.getFullId(chatId) });
		YYIMDBNotifier.getInstance().notifyRecentChatChange();
		return result;
	}

	/**
	 * Group rows are owned per user through the jid column, so only the current user's copy of the
	 * group is removed.
	 */
	public static void deleteChatGroup(String chatId, boolean isNotify) {
		YYIMDBHandler.getInstance().delete(
				ChatGroupDBTable.CONTENT_URI,
				"chat_group_id=? and jid=?",
				new String[] { JUMPHelper.getFullId(chatId),
						JUMPHelper.getFullId(YYIMSessionManager.getInstance()
								.getUserId()) });
		if (isNotify)
			YYIMDBNotifier.getInstance().notifyChatGroup();
	}

	/**
	 * Clears every group row of the current user and always notifies.
	 */
	public static void deleteChatGroups() {
		YYIMDBHandler.getInstance().delete(
				ChatGroupDBTable.CONTENT_URI,
				"jid=?",
				new String[] {JUMPHelper.getFullId(YYIMSessionManager.getInstance()
								.getUserId()) });
		YYIMDBNotifier.getInstance().notifyChatGroup();
	}

	static void deleteCloudFile(String id, String parentDirId,
			String parent_owner) {

		// All three keys must match. The notification is sent only when at least one row was
		// removed.
		int result = YYIMDBHandler.getInstance().delete(
				CloudFileDBTable.CONTENT_URI,
				YYCloudFile.PARENT_OWNER + " =? and " + YYCloudFile.PARENTDIRID
						+ " =? and " + YYCloudFile.ID + "=? ",
				new String[] { parent_owner, parentDirId, id });
		if (result != 0) {
			YYIMDBNotifier.getInstance().notifyCloudFile();
		}
	}

	static int deleteFileById(int ids) {

		// The numeric id is concatenated into the where clause and no selection arguments are
		// passed. The notification is sent regardless of the count.
		int result = YYIMDBHandler.getInstance().delete(
				FileDBTable.CONTENT_URI, "_id=" + ids, null);
		YYIMDBNotifier.getInstance().notifyFile();
		return result;
	}

	/**
	 * 删除群成员
	 * 
	 * @param memberId
	 *            群成员ID
	 * @param chatId
	 *            群ID
	 * @param isNotify
	 *            是否通知界面更新
	 */
	public static void deleteMember(String memberId, String chatId,
			boolean isNotify) {
		// Stored member rows carry the owning user, the group and the member id, all in full-id
		// form. The notification receives chatId exactly as passed in, not its full-id form.
		String userId = YYIMSessionManager.getInstance().getUserId();
		YYIMDBHandler.getInstance().delete(
				ChatGroupMemberDBTable.CONTENT_URI,
				"chat_group_id=? and id=? and user_id=?",
				new String[] { JUMPHelper.getFullId(chatId),
						JUMPHelper.getFullId(memberId),
						JUMPHelper.getFullId(userId) });
		if (isNotify)
			YYIMDBNotifier.getInstance().notifyMemberDel(chatId);
	}

	/**
	 * 删除群组对象
	 * 
	 * @param chatId
	 *            群ID
	 * @param isNotify
	 *            是否通知界面更新
	 */
	public static void deleteMembersById(String chatId, boolean isNotify) {
		// Deletes every member of one group for the current user. It sends the generic member
		// notification rather than a per-group one.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		YYIMDBHandler.getInstance().delete(
				ChatGroupMemberDBTable.CONTENT_URI,
				"chat_group_id=? and user_id=?",
				new String[] { JUMPHelper.getFullId(chatId), rightFullId });
		if (isNotify)
			YYIMDBNotifier.getInstance().notifyMember();
	}

	/**
	 * 删除公众号
	 * 
	 * @param accountId
	 *            公众号ID
	 */
	public static int deletePubAccount(String accountId) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// The return value is the number of removed rows, and listeners are only told when it is
		// above zero.
		int result = YYIMDBHandler.getInstance().delete(
				PubAccountDBTable.CONTENT_URI,
				"user_id =? and account_id =?",
				new String[] { rightFullId,
						JUMPHelper.getFullId(accountId) });
		if (result > 0) {
			YYIMDBNotifier.getInstance().notifyPubAccounts();
		}
		return result;
	}

	static int deleteSingleChat(String pid) {
		// Removes one message by pid and keeps the conversation's recent-chat row consistent. The
		// recent row is looked up by the same pid, so it only matches when this message is the one
		// the row currently summarises.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		Cursor cursor = YYIMDBHandler.getInstance().query(
				RecentMessageDBTable.CONTENT_URI,
				RecentMessageDBTable.ALL_COLUMNS, "pid=? and self_id=?",
				new String[] { pid, rightFullId }, null);
		if (cursor.moveToNext()) {
			YYRecentChat recentChat = new YYRecentChat(cursor);
			String chatId;
			// Direction 1 takes the conversation id from the to id and anything else from the from
			// id. This is the same rule insertOrUpdateRecentChat uses to key the row.
			if (recentChat.getDirection() == 1) {
				chatId = recentChat.getToId();
			} else {
				chatId = recentChat.getFromId();
			}
			// Newest first, so position 0 is the latest message and position 1 the one that should
			// become the new summary.
			Cursor cursor2 = YYIMDBHandler.getInstance().query(
					MessageDBTable.CONTENT_URI, MessageDBTable.ALL_COLUMNS,
					"self_id=? and group_chat_id=?",
					new String[] { rightFullId, JUMPHelper.getFullId(chatId) },
					"date DESC");
			// With two or more messages in the conversation, the row is repointed to the second
			// newest. With zero or one message, the recent row is deleted outright.
			if (cursor2.getCount() >= 2) {
				cursor2.moveToFirst();
				YYMessage message = new YYMessage(cursor2, false);
				boolean is_At = message.isAT();
				// This matches the condition under which insertOrUpdateRecentChat counts a message
				// as new (status 0 and direction 0), so only a counted message takes a unit back
				// off the counters.
				boolean decreaseCount = (message.getStatus() == 0) && ( message.getDirection() == 0);
				cursor2.moveToNext();
				message = new YYMessage(cursor2, false);
				ContentValues values = message.toRCContentValues();
				// Worked example: the row holds newmsg_count 3 and ISAT 1, and the newest message
				// has status 0, direction 0 and isAT true. The row gets the second newest
				// message's values with newmsg_count 2 and ISAT 0.
				if (decreaseCount) {
					values.put("newmsg_count",
							recentChat.getNewmsg_count() - 1);
				}
				if (is_At && decreaseCount)
					values.put("ISAT",
							recentChat.getAtCount() - 1);
				// Notifies as well; a second recent-chat notification follows at the end of the
				// method.
				updateRecentChat(chatId, values, true);
			} else {
				YYIMDBHandler.getInstance().delete(
						RecentMessageDBTable.CONTENT_URI,
						"pid=? and self_id=?",
						new String[] { pid, rightFullId });
			}
			cursor2.close();
		}
		// The message delete runs whether or not a recent row matched. The result counts deleted
		// message rows.
		int result = YYIMDBHandler.getInstance().delete(
				MessageDBTable.CONTENT_URI, "pid=? and self_id=?",
				new String[] { pid, rightFullId });
		cursor.close();
		YYIMDBNotifier.getInstance().notifyMessageUpdate();
		YYIMDBNotifier.getInstance().notifyRecentChatChange();
		return result;
	}

	/**
	 * 根据关键字与limit查找群组
	 * 
	 * @param key
	 *            关键字
	 * @param limit
	 *            每页大小
	 * @return
	 */
	static List<YYChatGroup> getChatGroupByKey(String key, int limit) {
		// Searches the current user's groups by name substring, ordered by name. Because the key
		// sits inside a LIKE pattern, % and _ in the key act as wildcards.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		Cursor cursor;
		// A positive limit is appended to the sort-order string as "limit 0 , n". For example,
		// limit 20 gives "chat_group_name limit 0 , 20", which returns the first 20 names. Zero or
		// a negative limit returns all matches.
		if (limit > 0) {
			cursor = YYIMDBHandler.getInstance().query(
					ChatGroupDBTable.CONTENT_URI,
					ChatGroupDBTable.QUERY_CHATGOURP_INFO_PROJECTION,
					"chat_group_name like ? and jid =? ",
					new String[] { "%" + key + "%", rightFullId },
					"chat_group_name limit " + 0 + " , "
							+ limit);
		} else {
			cursor = YYIMDBHandler.getInstance().query(
					ChatGroupDBTable.CONTENT_URI,
					ChatGroupDBTable.QUERY_CHATGOURP_INFO_PROJECTION,
					"chat_group_name like ? and jid =? ",
					new String[] { "%" + key + "%", rightFullId },
					"chat_group_name");
		}
		List<YYChatGroup> orgList = new ArrayList<YYChatGroup>();
		while (cursor.moveToNext()) {
			YYChatGroup struct = new YYChatGroup(cursor);
			orgList.add(struct);
		}
		cursor.close();
		return orgList;
	}

	/**
	 * Returns the first message with this pid for the current user, or null when none exists.
	 */
	static YYMessage getMessageId(String pid) {
		Cursor cursor = null;
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		// In anonymous sessions the self_id filter uses the fixed anonymous literal instead of the
		// user's full id; the same substitution is repeated in the other read methods.
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		cursor = YYIMDBHandler.getInstance().query(
				MessageDBTable.CONTENT_URI,
				MessageDBTable.ALL_COLUMNS,
				"self_id=? and pid=?",
				new String[] { anonymousUserId, pid }, null);
		YYMessage message = null;
		if (cursor.moveToFirst()) {
			message = new YYMessage(cursor, false);
		}
		cursor.close();
		return message;
	}

	public static Uri insertFile(YYFile yyFile) {
		// The notification follows the insert; the returned Uri is whatever the handler produced
		// for the new row.
		Uri result = YYIMDBHandler.getInstance().insert(
				FileDBTable.CONTENT_URI, yyFile.toContentValues());
		YYIMDBNotifier.getInstance().notifyFile();
		return result;
	}

	/**
	 * 单聊消息免打扰、置顶
	 * 
	 * @param extra
	 */
	static void insertOrUpdateChatExtra(final YYChatExtra extra) {
		// Upserts the single-chat extra keyed on user and full chat id. It then mirrors is_top and
		// is_nodistub onto the recent-chat row, which queryRecentChat sorts by.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		Cursor cursor = YYIMDBHandler.getInstance().query(
				ChatExtraDBTable.CONTENT_URI, ChatExtraDBTable.ALL_COLUMNS,
				"user_id =? and chat_id =? ",
				new String[] { rightFullId, JUMPHelper.getFullId(extra.getChatId()) }, null);
		if (cursor.moveToNext()) {
			YYIMDBHandler.getInstance().update(ChatExtraDBTable.CONTENT_URI,
					extra.toContentValues(),
					"user_id =? and chat_id =? ",
					new String[] { rightFullId, JUMPHelper.getFullId(extra.getChatId()) });
			YYIMDBNotifier.getInstance().notifyChatExtra();
		} else {
			YYIMDBHandler.getInstance().insert(ChatExtraDBTable.CONTENT_URI,
					extra.toContentValues());
			YYIMDBNotifier.getInstance().notifyChatExtra();
		}
		// 更新接收会话表
		ContentValues values = new ContentValues();
		values.put("is_top",
				extra.getChatTop());
		values.put("is_nodistub",
				extra.getChatDisturb());
		// If the conversation has no recent row yet, this update changes nothing.
		// insertOrUpdateRecentChat later copies the flags from the extra table when the row is
		// created. The update notifies the recent-chat list.
		updateRecentChat(extra.getChatId(), values);
		// The existence cursor stays open until both writes are done.
		cursor.close();
	}

	/**
	 * 群消息免打扰
	 * 
	 * @param extra
	 */
	static void insertOrUpdateChatGroupExtra(final YYChatGroupExtra extra) {
		// Same upsert-then-mirror sequence as insertOrUpdateChatExtra, but against the group extra
		// table, which insertOrUpdateRecentChat reads for groupchat messages.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		Cursor cursor = YYIMDBHandler.getInstance().query(
				ChatGroupExtraDBTable.CONTENT_URI,
				ChatGroupExtraDBTable.ALL_COLUMNS,
				"user_id =? and chat_id =? ",
				new String[] { rightFullId, JUMPHelper.getFullId(extra.getChatId()) }, null);
		if (cursor.moveToNext()) {
			YYIMDBHandler.getInstance().update(
					ChatGroupExtraDBTable.CONTENT_URI,
					extra.toContentValues(),
					"user_id =? and chat_id =? ",
					new String[] { rightFullId, JUMPHelper.getFullId(extra.getChatId()) });
			YYIMDBNotifier.getInstance().notifyChatGroupExtra();
		} else {
			YYIMDBHandler.getInstance().insert(
					ChatGroupExtraDBTable.CONTENT_URI,
					extra.toContentValues());
			YYIMDBNotifier.getInstance().notifyChatGroupExtra();
		}
		// 更新接收会话表
		ContentValues values = new ContentValues();
		values.put("is_top",
				extra.getChatTop());
		values.put("is_nodistub",
				extra.getChatDisturb());
		updateRecentChat(extra.getChatId(), values);
		cursor.close();
	}

	/**
	 * 插入或更新网盘文件
	 * 
	 * @param cloudFile
	 *            网盘文件
	 */
	static void insertOrUpdateCloudFile(YYCloudFile cloudFile) {
		Cursor cursor = null;
		// A cloud entry is identified by id, parent directory and parent owner together, so the
		// same id can exist under several directories.
		String whereClause = YYCloudFile.ID + "=? and "
				+ YYCloudFile.PARENTDIRID + "=? and "
				+ YYCloudFile.PARENT_OWNER + "=?";
		cursor = YYIMDBHandler.getInstance().query(
				CloudFileDBTable.CONTENT_URI, CloudFileDBTable.ALL_COLUMNS,
				whereClause,
				new String[] { cloudFile.getId(), cloudFile.getParentDirId(),
						cloudFile.getParentOwner() }, "id");
		if (cursor != null && cursor.getCount() > 0) {
			// On update, LOCAL_PATH and UUID are dropped from the values, so the stored local path
			// and uuid survive a refresh; a fresh insert writes them.
			ContentValues values = cloudFile.toContentValue();
			values.remove(YYCloudFile.LOCAL_PATH);
			values.remove(YYCloudFile.UUID);
			YYIMDBHandler.getInstance()
					.update(CloudFileDBTable.CONTENT_URI,
							values,
							whereClause,
							new String[] { cloudFile.getId(),
									cloudFile.getParentDirId(),
									cloudFile.getParentOwner() });
		} else {
			YYIMDBHandler.getInstance().insert(
					CloudFileDBTable.CONTENT_URI, cloudFile.toContentValue());
		}
		// Notifies for both the update path and the insert path.
		YYIMDBNotifier.getInstance().notifyCloudFile();
		cursor.close();

	}

	/**
	 * 插入或更新Http上传文件
	 * 
	 * @param yyFileHttp
	 *            Http上传实体
	 */
	public static void insertOrUpdateFileHttp(YYFileHttpEntity yyFileHttp) {
		// The existence check goes through queryFileHttp, which matches the uuid against the ID
		// column. No notification is sent for upload entities.
		if (queryFileHttp(yyFileHttp.getUuid()) != null) {
			YYIMDBHandler.getInstance().update(
					FileHttpDBTable.CONTENT_URI,
					yyFileHttp.toContentValues(),
					"ID=?\t",
					new String[] { yyFileHttp.getUuid() });
		} else {
			YYIMDBHandler.getInstance().insert(
					FileHttpDBTable.CONTENT_URI,
					yyFileHttp.toContentValues());
		}
	}

	/**
	 * 更新或插入群成员
	 * 
	 * @param member
	 *            群成员
	 * @param isNotify
	 *            是否通知界面刷新
	 */
	public static void insertOrUpdateMember(YYChatGroupMember member,
			boolean isNotify) {
		// Update-first upsert: it tries the update and inserts only when zero rows changed, which
		// saves a separate existence query.
		int result;
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		ContentValues values = member.toContentValues();
		String id1 = JUMPHelper.getFullId(member.getChatGroupId());
		String id2 = JUMPHelper.getFullId(member.getMemberId());
		// The where clause pins the session user, group and member in full-id form.
		result = YYIMDBHandler.getInstance().update(
				ChatGroupMemberDBTable.CONTENT_URI,
				values,
				"chat_group_id=? and id=? and user_id=?",
				new String[] { id1, id2, rightFullId });
		if (result == 0) {
			// The insert reuses the same values, so the new row's key columns come from
			// member.toContentValues. A new member triggers a per-group insert notification; an
			// updated one triggers only the generic member notification.
			YYIMDBHandler.getInstance().insert(
					ChatGroupMemberDBTable.CONTENT_URI, values);
			if (isNotify)
				YYIMDBNotifier.getInstance().notifyMemberInsert(
						member.getChatGroupId());
		} else {
			if (isNotify)
				YYIMDBNotifier.getInstance().notifyMember();
		}
	}

	/**
	 * 更新或插入接收会话
	 * 
	 * @param message
	 */
	public static void insertOrUpdateRecentChat(YYMessage message) {
		insertOrUpdateRecentChat(message, true);
	}

	/**
	 * 更新或插入接收会话
	 * 
	 * @param message
	 * @param isNotify
	 *            是否通知界面刷新
	 */
	public static void insertOrUpdateRecentChat(YYMessage message,
			boolean isNotify) {
		// Builds or refreshes the recent-chat row for the conversation the message belongs to. It
		// keeps the newmsg_count and ISAT counters in step with message direction and status.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String chatrow;
		// chatrow is the conversation key: the to id for direction 1, otherwise the from id, in
		// both cases in full-id form.
		if (message.getDirection() == 1) {
			chatrow = JUMPHelper.getFullId(message.getToId());
		} else {
			chatrow = JUMPHelper.getFullId(message.getFromId());
		}
		// Two cases leave the table untouched. The first is a one-to-one "chat" message whose
		// conversation id is the current user. The second is a direction-1 message with status 0.
		// Listeners are still notified when requested.
		if ((chatrow.equals(rightFullId) && message.getChat_type().equals(
				"chat"))
				|| (message.getDirection() == 1 && message
						.getStatus() == 0)) {
			if (isNotify)
				YYIMDBNotifier.getInstance().notifyRecentChatChange();
			return;
		}
		ContentValues values = message.toRCContentValues();
		// The five tags stay null unless a groupchat row is found. They are written as "" when
		// null or empty.
		String tags[] = new String[5];
		Cursor cursor;
		// Both flags default to SETTING_OFF when no extra row exists for the conversation.
		int isTop = YYChatExtra.SETTING_OFF, isNoDisturb = YYChatExtra.SETTING_OFF;
		// Group chats take their flags from the group extra table and their tags from the group
		// row. Every other chat type uses the single-chat extra table and leaves the tags empty.
		if (message.getChat_type().equals("groupchat")) {
			YYChatGroupExtra extra = queryChatGroupExtra(chatrow);
			isTop = extra == null ? YYChatGroupExtra.SETTING_OFF : extra
					.getChatTop();
			isNoDisturb = extra == null ? YYChatGroupExtra.SETTING_OFF : extra
					.getChatDisturb();

			cursor = YYIMDBHandler.getInstance().query(
					ChatGroupDBTable.CONTENT_URI,
					ChatGroupDBTable.QUERY_CHATGOURP_INFO_PROJECTION,
					"chat_group_id =? and jid =?",
					new String[] { chatrow, rightFullId }, null);
			if (cursor.moveToNext()) {
				tags[0] = YMDbUtil.getString(cursor, "tag1");
				tags[1] = YMDbUtil.getString(cursor, "tag2");
				tags[2] = YMDbUtil.getString(cursor, "tag3");
				tags[3] = YMDbUtil.getString(cursor, "tag4");
				tags[4] = YMDbUtil.getString(cursor, "tag5");
			}
			cursor.close();
		} else {
			YYChatExtra extra = queryChatExtra(chatrow);
			isTop = extra == null ? YYChatExtra.SETTING_OFF : extra
					.getChatTop();
			isNoDisturb = extra == null ? YYChatExtra.SETTING_OFF : extra
					.getChatDisturb();
		}
		values.put("is_top", isTop);
		values.put("is_nodistub", isNoDisturb);
		values.put("tag1",
				TextUtils.isEmpty(tags[0]) ? "" : tags[0]);
		values.put("tag2",
				TextUtils.isEmpty(tags[1]) ? "" : tags[1]);
		values.put("tag3",
				TextUtils.isEmpty(tags[2]) ? "" : tags[2]);
		values.put("tag4",
				TextUtils.isEmpty(tags[3]) ? "" : tags[3]);
		values.put("tag5",
				TextUtils.isEmpty(tags[4]) ? "" : tags[4]);

		cursor = YYIMDBHandler.getInstance().query(
				RecentMessageDBTable.CONTENT_URI,
				RecentMessageDBTable.ALL_COLUMNS,
				"self_id =? and group_chat_id =?",
				new String[] { rightFullId, chatrow }, null);
		// New row: newmsg_count starts at 1 only for a status 0, direction 0 message and at 0
		// otherwise; ISAT is 1 or 0 from isAT.
		if (!cursor.moveToNext()) {
			if (message.getStatus() != null
					&& message.getStatus() == 0
					&& message.getDirection() == 0) {
				values.put("newmsg_count", 1);
			} else {
				values.put("newmsg_count", 0);
			}
			values.put("ISAT", message.isAT() ? 1 : 0);
			YYIMDBHandler.getInstance().insert(
					RecentMessageDBTable.CONTENT_URI, values);
			if (isNotify)
				YYIMDBNotifier.getInstance().notifyRecentChatChange();
		} else {
			// Existing row: the stored counters are adjusted and written back instead of being
			// recomputed from the message table.
			int newMsgCount = YMDbUtil.getInt(cursor,
					"newmsg_count");
			int isAt = YMDbUtil.getInt(cursor, "ISAT");
			// A direction-0 message with non-zero status takes one off a positive count, and takes
			// one off ISAT when it is an @ and ISAT is above zero. Example: counts 3 and 1 with an
			// @ message of status 1 give 2 and 0.
			if (message.getStatus() != 0
					&& message.getDirection() == 0
					&& newMsgCount > 0) {
				newMsgCount--;
				if (message.isAT()) {
					if (isAt > 0) {
						isAt--;
					}
				}
			} else {
				// Otherwise a direction-0 message adds one, plus one to ISAT when it is an @. This
				// includes a non-zero status when the count is already 0, which then becomes 1.
				// Other directions leave both counters as they are.
				if (message.getDirection() == 0) {
					newMsgCount++;
					if (message.isAT()) {
						isAt++;
					}
				}
			}
			long pre_date = YMDbUtil.getLong(cursor, "date");
			YMDbUtil.getInt(cursor, "status");
			//以前的message更新时间大于当前message更新时间的时候，不进行更新
			if (!(pre_date <= message.getDate())) {
				// When the stored row is newer, only the tags and the two counters are written.
				// The summary, date and is_top/is_nodistub from this message are discarded.
				// Example: stored date 2000 and message date 1500 keep the row's summary.
				values.clear();
				values.put("tag1",
						TextUtils.isEmpty(tags[0]) ? "" : tags[0]);
				values.put("tag2",
						TextUtils.isEmpty(tags[1]) ? "" : tags[1]);
				values.put("tag3",
						TextUtils.isEmpty(tags[2]) ? "" : tags[2]);
				values.put("tag4",
						TextUtils.isEmpty(tags[3]) ? "" : tags[3]);
				values.put("tag5",
						TextUtils.isEmpty(tags[4]) ? "" : tags[4]);
			}
			values.put("newmsg_count", newMsgCount);
			values.put("ISAT", isAt);
			// Writes through the shared row update, which notifies only when isNotify is set.
			updateRecentChat(chatrow, values, isNotify);
		}
		cursor.close();
	}

	/**
     * 新建或更新组织架构
     * 
     * @param orgStruct
     */
	static void insertOrUpdateStruct(YYOrgStruct orgStruct) {
		// Upserts one org-structure node. Existence is checked by node id and the session user; no
		// notification is sent.
		Cursor cursor = null;
		cursor = YYIMDBHandler.getInstance().query(
				OrgStructDBTable.CONTENT_URI,
				YYOrgStruct.REQUIRED_COLUMNS,
				"id=? and user_id=?",
				new String[] { orgStruct.getId(), JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) }, "id");
		if (cursor != null && cursor.getCount() > 0) {
			YYIMDBHandler.getInstance().update(
					OrgStructDBTable.CONTENT_URI,
					orgStruct.toContentValues(),
					"id=? and user_id=?",
					new String[] { orgStruct.getId(), JUMPHelper.getFullId(orgStruct.getUserId()) });
		} else {
			YYIMDBHandler.getInstance().insert(
					OrgStructDBTable.CONTENT_URI,
					orgStruct.toContentValues());
		}
		cursor.close();
	}

	/**
	 * 插入或更新群对象
	 * 
	 * @param chatGroup
	 *            群对象
	 * @param isNotify
	 *            是否通知界面刷新
	 */
	public static void insertorUpdateChatGroup(YYChatGroup chatGroup,
			boolean isNotify) {
		// Nothing is written and nothing is notified unless the group id is non-null and
		// non-empty.
		if(chatGroup.getChatGroupId()!=null && !StringUtils.isEmpty(chatGroup.getChatGroupId())){
			ContentValues values = chatGroup.toContentValue();
			// Rows are keyed by group id and the group's own user id from the object, not the
			// session id.
			Cursor cursor = YYIMDBHandler.getInstance().query(
					ChatGroupDBTable.CONTENT_URI,
					ChatGroupDBTable.QUERY_CHATGOURP_INFO_PROJECTION,
					"chat_group_id=? and jid=?",
					new String[] { JUMPHelper.getFullId(chatGroup.getChatGroupId()),
							JUMPHelper.getFullId(chatGroup.getUserId()) }, "_id");
			if (cursor.moveToFirst()) {
				YYIMDBHandler.getInstance().update(
						ChatGroupDBTable.CONTENT_URI,
						values,
						"chat_group_id=? and jid=?",
						new String[] { JUMPHelper.getFullId(chatGroup.getChatGroupId()),
								JUMPHelper.getFullId(chatGroup.getUserId()) });
				cursor.close();
			} else {
				YYIMDBHandler.getInstance().insert(
						ChatGroupDBTable.CONTENT_URI, values);
				cursor.close();
			}
			// Tags are pushed to the conversation's recent row only when the first tag is
			// non-empty. produceTagValue pads them to five columns. This path always notifies the
			// recent-chat list, independent of isNotify.
			if (chatGroup.getTags() != null && chatGroup.getTags().length > 0
					&& !TextUtils.isEmpty(chatGroup.getTags()[0])) {
				YYIMDBHandler.getInstance().update(
						RecentMessageDBTable.CONTENT_URI,
						produceTagValue(chatGroup.getTags()),
						"group_chat_id =? and self_id =?",
						new String[] { JUMPHelper.getFullId(chatGroup.getChatGroupId()), 
								JUMPHelper.getFullId(chatGroup.getUserId()) });
				YYIMDBNotifier.getInstance().notifyRecentChatChange();
			}
			if (isNotify)
				YYIMDBNotifier.getInstance().notifyChatGroup();
		}
	}

	/**
	 * 判断群成员是否存在
	 * 
	 * @param memberId
	 *            群成员ID
	 * @param chatId
	 *            群ID
	 */
	public static boolean isMemberExist(String memberId, String chatId) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// The loop only serves to detect at least one row; any match, including duplicates, yields
		// true.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				ChatGroupMemberDBTable.CONTENT_URI,
				ChatGroupMemberDBTable.ALL_COLUMNS,
				"chat_group_id=? and id=? and user_id=?",
				new String[] { JUMPHelper.getFullId(chatId), JUMPHelper.getFullId(memberId), rightFullId }, "_id");
		boolean isExist = false;
		while (cursor.moveToNext()) {
			isExist = true;
		}
		cursor.close();
		return isExist;
	}

	/**
	 * 根据pid查询消息是否已接收
	 * 
	 * @param pid
	 * @param chatId
	 * @return
	 */
	public static boolean isMessageReceived(String pid, String chatId) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// Counts rows with this pid in the conversation for the current user instead of loading
		// them.
		Cursor c = YYIMDBHandler.getInstance().query(
				MessageDBTable.CONTENT_URI, new String[] { "count(_id)" },
				"pid=? and group_chat_id=? and self_id =?",
				new String[] { pid, JUMPHelper.getFullId(chatId), rightFullId },
				MessageDBTable.tableColumn("_id"));
		try {
			if (!c.moveToFirst()) {
				return false;
			}
			// A count of zero or less means the message has not been stored.
			if (c.getInt(0) <= 0) {
				return false;
			}
		} catch (Exception e) {
			YYIMLogger.d(e);
			return false;
		} finally {
			c.close();
		}
		return true;
	}

	/**
	 * Always produces all five columns tag1 to tag5. Missing positions and a null array become "",
	 * and entries past index 4 are ignored. Example: {"a","b"} gives tag1 "a", tag2 "b" and tags 3
	 * to 5 "". A null element is put as is.
	 */
	private static ContentValues produceTagValue(String[] tags) {

		ContentValues values = new ContentValues();
		if (tags != null) {
			for (int i = 0; i < 5; i++) {
				switch (i) {
				case 0:
					if (tags.length > i) {
						values.put("tag1", tags[i]);
					} else
						values.put("tag1", "");
					break;
				case 1:
					if (tags.length > i) {
						values.put("tag2", tags[i]);
					} else
						values.put("tag2", "");
					break;
				case 2:
					if (tags.length > i) {
						values.put("tag3", tags[i]);
					} else
						values.put("tag3", "");
					break;
				case 3:
					if (tags.length > i) {
						values.put("tag4", tags[i]);
					} else
						values.put("tag4", "");
					break;
				case 4:
					if (tags.length > i) {
						values.put("tag5", tags[i]);
					} else
						values.put("tag5", "");
					break;
				}
			}
		} else {
			values.put("tag1", "");
			values.put("tag2", "");
			values.put("tag3", "");
			values.put("tag4", "");
			values.put("tag5", "");
		}
		return values;
	}

	/**
	 * 通过chatId返回消息置顶及消息免打扰
	 * 
	 * @param chatId
	 * @return
	 */
	static YYChatExtra queryChatExtra(String chatId) {
		// Returns the first single-chat extra row for the current user and chat, or null when the
		// chat has none.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		Cursor cursor = YYIMDBHandler.getInstance().query(
				ChatExtraDBTable.CONTENT_URI,
				ChatExtraDBTable.ALL_COLUMNS, "user_id =? and chat_id =? ",
				new String[] {rightFullId, JUMPHelper.getFullId(chatId) }, null);
		YYChatExtra chatExtra = null;
		if (cursor.moveToNext()) {
			chatExtra = new YYChatExtra(cursor);
		}
		cursor.close();
		return chatExtra;
	}

	/**
	 * 通过chatId返回群消息免打扰
	 * 
	 * @param chatId
	 * @return
	 */
	static YYChatGroupExtra queryChatGroupExtra(String chatId) {
		// Returns the first group extra row for the current user and chat, or null when the group
		// has none.
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		Cursor cursor = YYIMDBHandler.getInstance().query(
				ChatGroupExtraDBTable.CONTENT_URI,
				ChatGroupExtraDBTable.ALL_COLUMNS,
				"user_id =? and chat_id =? ",
				new String[] {rightFullId, JUMPHelper.getFullId(chatId) }, null);
		YYChatGroupExtra chatExtra = null;
		if (cursor.moveToNext()) {
			chatExtra = new YYChatGroupExtra(cursor);
		}
		cursor.close();
		return chatExtra;
	}

	static List<YYCloudFile> queryCloudDirFiles(String parentDirId,
			String parentOwner) {
		// Lists only entries in the directory whose ISDIR column equals "0", ordered by name.
		String whereClause = YYCloudFile.PARENTDIRID + "=? and "
				+ YYCloudFile.ISDIR + " =? and " + YYCloudFile.PARENT_OWNER
				+ " =?";
		String orderBy = CloudFileDBTable.tableColumn(YYCloudFile.NAME);
		Cursor cursor = YYIMDBHandler.getInstance().query(
				CloudFileDBTable.CONTENT_URI, CloudFileDBTable.ALL_COLUMNS,
				whereClause,
				new String[] { parentDirId, String.valueOf(0), parentOwner },
				orderBy);
		List<YYCloudFile> orgList = new ArrayList<YYCloudFile>();
		while (cursor.moveToNext()) {
			YYCloudFile struct = new YYCloudFile(cursor);
			orgList.add(struct);
		}
		cursor.close();
		return orgList;
	}

	/**
	 * 根据id查询网盘文件
	 * 
	 * @param id
	 *            文件id
	 * @param owner
	 *            文件所属者
	 * @return
	 */
	static YYCloudFile queryCloudFile(String id, String owner) {
		// Matches by id and owner in any parent directory and returns the first row, or null.
		Cursor cursor = null;
		String whereClause = YYCloudFile.ID + "=? and "
				+ YYCloudFile.PARENT_OWNER + " =?";
		cursor = YYIMDBHandler.getInstance().query(
				CloudFileDBTable.CONTENT_URI, CloudFileDBTable.ALL_COLUMNS,
				whereClause, new String[] { id, owner }, null);
		YYCloudFile cloudFile = null;
		if (cursor.moveToNext()) {
			cloudFile = new YYCloudFile(cursor);
		}
		cursor.close();
		return cloudFile;
	}

	/**
	 * 查询文件夹下的所有网盘文件
	 * 
	 * @param parentDirId
	 *            文件夹ID
	 * @return
	 */
	static List<YYCloudFile> queryCloudFiles(String parentDirId,
			String parentOwner) {
		Cursor cursor = null;
		String whereClause = YYCloudFile.PARENTDIRID + "=? and "
				+ YYCloudFile.PARENT_OWNER + "=?";
		// All entries of one directory, ordered by ISDIR and then name, both ascending.
		String orderBy = CloudFileDBTable.tableColumn(YYCloudFile.ISDIR)
				+ "," + CloudFileDBTable.tableColumn(YYCloudFile.NAME);
		cursor = YYIMDBHandler.getInstance().query(
				CloudFileDBTable.CONTENT_URI, CloudFileDBTable.ALL_COLUMNS,
				whereClause, new String[] { parentDirId, parentOwner }, orderBy);
		List<YYCloudFile> orgList = new ArrayList<YYCloudFile>();
		while (cursor.moveToNext()) {
			YYCloudFile struct = new YYCloudFile(cursor);
			orgList.add(struct);
		}
		cursor.close();
		return orgList;
	}

	static List<YYChatGroup> queryCollectChatGroups() {
		// Lists the current user's groups whose chat_group_type is 1, ordered by name.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				ChatGroupDBTable.CONTENT_URI,
				ChatGroupDBTable.QUERY_CHATGOURP_INFO_PROJECTION,
				"jid=? and chat_group_type =?",
				new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()), String.valueOf(1) },
				"chat_group_name");
		List<YYChatGroup> orgList = new ArrayList<YYChatGroup>();
		while (cursor.moveToNext()) {
			YYChatGroup chatgroup = new YYChatGroup(cursor);
			orgList.add(chatgroup);
		}
		cursor.close();
		return orgList;
	}

	static YYChatGroup queryCollectChatgroup(String chatId) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// Returns the current user's group with this id only when its chat_group_type is 1;
		// otherwise null.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				ChatGroupDBTable.CONTENT_URI,
				ChatGroupDBTable.QUERY_CHATGOURP_INFO_PROJECTION,
				"chat_group_id=? and jid=? and chat_group_type =?",
				new String[] { JUMPHelper.getFullId(chatId), rightFullId, String.valueOf(1) }, "_id");
		YYChatGroup chatgroup = null;
		if (cursor.moveToNext()) {
			chatgroup = new YYChatGroup(cursor);
		}
		cursor.close();
		return chatgroup;
	}

	static List<YYFile> queryFileByType(int direction) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		// Both the direction and the user id are written into the where clause as literals,
		// without selection arguments. Results are newest first.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				FileDBTable.CONTENT_URI, FileDBTable.ALL_COLUMNS,
				"direction=" + direction + " and jid='" + anonymousUserId + "'", null,
				"date desc");
		List<YYFile> fileList = new ArrayList<YYFile>();
		while (cursor.moveToNext()) {
			YYFile yyFile = new YYFile(cursor);
			fileList.add(yyFile);
		}
		cursor.close();
		return fileList;
	}

	/**
	 * 根据uuid查找上传实体
	 * 
	 * @param uuid
	 *            主键
	 * @return
	 */
	public static YYFileHttpEntity queryFileHttp(String uuid) {
		Cursor cursor = null;
		YYFileHttpEntity yyFileHttp = null;
		// Looks up the ID column by uuid; null when no row exists.
		cursor = YYIMDBHandler.getInstance().query(
				FileHttpDBTable.CONTENT_URI,
				FileHttpDBTable.ALL_COLUMNS,
				"ID=?",
				new String[] { uuid }, null);
		if (cursor.moveToNext()) {
			yyFileHttp = new YYFileHttpEntity(cursor);
		}
		cursor.close();
		return yyFileHttp;
	}

	static List<YYMessage> queryImageMessage(String chatId) {
		Cursor cursor = null;
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		// Messages of one conversation whose type column is "8", in ascending date order.
		cursor = YYIMDBHandler.getInstance().query(
				MessageDBTable.CONTENT_URI,
				MessageDBTable.ALL_COLUMNS,
				"self_id=? and group_chat_id=? and type=?",
				new String[] { anonymousUserId, JUMPHelper.getFullId(chatId), String.valueOf(8) }, MessageDBTable.tableColumn("date"));
		List<YYMessage> messageList = new ArrayList<YYMessage>();
		while (cursor.moveToNext()) {
			YYMessage message = new YYMessage(cursor, false);
			messageList.add(message);
		}
		cursor.close();
		return messageList;
	}

	static YYMessage queryMessageById(Integer baseId) {
		Cursor cursor = null;
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// Combines the row URI from getContentURI(baseId) with a self_id filter, so a row
		// belonging to another user comes back as null.
		cursor = YYIMDBHandler.getInstance().query(
				MessageDBTable.getContentURI(baseId),
				MessageDBTable.ALL_COLUMNS, "self_id =?",
				new String[] { rightFullId }, null);
		YYMessage message = null;
		if (cursor.moveToFirst()) {
			message = new YYMessage(cursor, false);
		}
		cursor.close();
		return message;
	}

	static YYMessage queryMessageByPid(String pid) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// Unlike getMessageId, there is no anonymous substitution here, and the YYMessage is built
		// with the true flag.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				MessageDBTable.CONTENT_URI, MessageDBTable.ALL_COLUMNS,
				"pid =? and self_id =?",
				new String[] { pid, rightFullId }, null);
		YYMessage message = null;
		if (cursor.moveToFirst()) {
			message = new YYMessage(cursor, true);
		}
		cursor.close();
		return message;
	}

	static List<YYMessage> queryMessageBykey(String key) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		// Substring search over KEYINFO across all of the user's conversations, newest first.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				MessageDBTable.CONTENT_URI,
				MessageDBTable.ALL_COLUMNS,
				"self_id = ? and KEYINFO like ?",
				new String[] { anonymousUserId, "%" + key + "%" }, "date DESC");
		List<YYMessage> fileList = new ArrayList<YYMessage>();
		while (cursor.moveToNext()) {
			YYMessage message = new YYMessage(cursor, true);
			fileList.add(message);
		}
		cursor.close();
		return fileList;
	}

	static List<YYMessage> queryMessageBykey(String key, int limit) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		// The trailing " count(*) count" column yields the number of matches per conversation once
		// grouping is applied by the selection below.
		String columns[] = new String[] { "UUID",
				"_id", "pid", "self_id",
				"opposite_id", "group_chat_id",
				"direction", "message",
				"status", "res_status",
				"specific_status", "type",
				"chat_type", "res_local",
				"res_thumb_local", "date",
				"res", "res_original_local",
				"ISAT", "COMMON_VERSION",
				"BIG_GROUP_VERSION", "KEYINFO",
				" count(*) count" };
		// 通过闭合括号拼出 group by 子句，按会话分组
		String selection = "self_id = ? and KEYINFO like ? ) group by ( group_chat_id";
		Cursor cursor = null;
		// As in getChatGroupByKey, a positive limit travels in the sort string. For example, limit
		// 5 gives "date DESC limit 0 , 5", which caps the number of conversation groups returned.
		if (limit > 0) {
			cursor = YYIMDBHandler.getInstance().query(
					MessageDBTable.CONTENT_URI,
					columns,
					selection,
					new String[] { anonymousUserId, "%" + key + "%" },
					"date DESC" + " limit " + 0 + " , "
							+ limit);
		} else {
			cursor = YYIMDBHandler.getInstance().query(
					MessageDBTable.CONTENT_URI, columns, selection,
					new String[] { anonymousUserId, "%" + key + "%" },
					"date DESC ");
		}
		List<YYMessage> messageList = new ArrayList<YYMessage>();
		while (cursor.moveToNext()) {
			YYMessage message = new YYMessage(cursor, true);
			// The per-conversation match count is attached to the message as the "count" extend
			// value.
			message.setExtendValue("count",
					YMDbUtil.getInt(cursor, "count"));
			messageList.add(message);
		}
		cursor.close();
		return messageList;
	}

	/*
	 * 根据关键字查找chatId聊天记录
	 */
	static List<YYMessage> queryMessageBykey(String chatId, String key) {

		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		// Substring search over KEYINFO restricted to one conversation, newest first.
		String selection = "self_id = ? and group_chat_id = ? and KEYINFO like ?";
		Cursor cursor = YYIMDBHandler.getInstance().query(
				MessageDBTable.CONTENT_URI, MessageDBTable.ALL_COLUMNS,
				selection,
				new String[] { anonymousUserId, JUMPHelper.getFullId(chatId), "%" + key + "%" },
				"date DESC ");
		List<YYMessage> messageList = new ArrayList<YYMessage>();
		while (cursor.moveToNext()) {
			YYMessage message = new YYMessage(cursor, true);
			messageList.add(message);
		}
		cursor.close();
		return messageList;
	}

	static List<YYMessage> queryMessages(String chatId) {

		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		// The full history of one conversation in ascending date order.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				MessageDBTable.CONTENT_URI,
				MessageDBTable.ALL_COLUMNS,
				"self_id=? and group_chat_id=?",
				new String[] { anonymousUserId ,JUMPHelper.getFullId(chatId)},
				MessageDBTable.tableColumn("date"));
		List<YYMessage> messageList = new ArrayList<YYMessage>();
		while (cursor.moveToNext()) {
			YYMessage message = new YYMessage(cursor, true);
			messageList.add(message);
		}
		cursor.close();
		return messageList;
	}


	static List<YYMessage> queryMessages(String chatId, int start, int length) {

		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		// Paging runs from the newest end. Start 20 with length 20 selects the 21st to 40th newest
		// messages, which are then sorted in memory with YYIMChatDBUtilMessageDateComparator.
		Cursor cursor = YYIMDBHandler
				.getInstance()
				.query(MessageDBTable.CONTENT_URI,
						MessageDBTable.ALL_COLUMNS,
						"self_id=? and group_chat_id=?",
						new String[] { anonymousUserId, JUMPHelper.getFullId(chatId) },
						MessageDBTable.tableColumn("date")
								+ " desc limit " + start + "," + length);
		List<YYMessage> messageList = new ArrayList<YYMessage>();
		while (cursor.moveToNext()) {
			YYMessage message = new YYMessage(cursor, true);
			messageList.add(message);
		}
		cursor.close();
		Collections.sort(messageList, new YYIMChatDBUtilMessageDateComparator());
		return messageList;
	}

	static List<YYMessage> queryMessages(String chatId, long date) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		// The bound date is inclusive (date >=), so a message stamped exactly at that date is
		// included. Results are in ascending date order.
		Cursor cursor = YYIMDBHandler
				.getInstance()
				.query(MessageDBTable.CONTENT_URI,
						MessageDBTable.ALL_COLUMNS,
						"self_id=? and group_chat_id=? and date >=?",
						new String[] { anonymousUserId, JUMPHelper.getFullId(chatId), String.valueOf(date)},
						MessageDBTable.tableColumn("date"));
		List<YYMessage> messageList = new ArrayList<YYMessage>();
		while (cursor.moveToNext()) {
			YYMessage message = new YYMessage(cursor, true);
			messageList.add(message);
		}
		cursor.close();
		return messageList;
	}

	/**
	 * 获取新消息总数
	 * 
	 * @return
	 */
	static int queryNewMessageCount() {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		// Sums newmsg_count across all recent rows of the user; it stays 0 when the cursor has no
		// first row.
		String columns[] = new String[] { "sum(newmsg_count) count" };
		Cursor cursor = YYIMDBHandler.getInstance().query(
				RecentMessageDBTable.CONTENT_URI,
				columns,
				"self_id =?", new String[] { anonymousUserId },
				null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取新消息人数
	 * 
	 * @return
	 */
	static int queryNewNotifyUserCount() {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		String columns[] = new String[] { "count(group_chat_id) count" };
		Cursor cursor = YYIMDBHandler.getInstance().query(
				RecentMessageDBTable.CONTENT_URI,
				columns,
				"self_id =?", new String[] { anonymousUserId },
				null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getCount();
		}
		cursor.close();
		return count;
	}

	static int queryOwnNewMsgCount() {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		String anonymousUserId = rightFullId;
		if (YYIMSessionManager.getInstance().isAnonymous()) {
			anonymousUserId = "anonymousUserId/ANONYMOUS";
		}
		String columns[] = new String[] { "count(_id) _count" };
		// Counts direction 0, status 0 messages whose conversation id and self_id both equal the
		// current user's id. The id is quoted inline instead of bound.
		String selections = "direction=0 and status=0 and "
				+ MessageDBTable.tableColumn("group_chat_id")
				+ " =\""
				+ anonymousUserId
				+ "\" and "
				+ MessageDBTable.tableColumn("self_id") + "=\""
				+ anonymousUserId + "\"";
		Cursor cursor = YYIMDBHandler.getInstance().query(
				MessageDBTable.CONTENT_URI, columns, selections, null, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/***
	 * 查找公众号
	 * 
	 * @param accountId
	 */
	public static YYPubAccount queryPubAccount(String accountId) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// First row for the current user and full account id, or null.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				PubAccountDBTable.CONTENT_URI, PubAccountDBTable.ALL_COLUMNS,
				"user_id =? and account_id =? ", new String[] {rightFullId, JUMPHelper.getFullId(accountId) },
				null);
		YYPubAccount pubAccount = null;
		if (cursor.moveToNext()) {
			pubAccount = new YYPubAccount(cursor);
		}
		cursor.close();
		return pubAccount;
	}

	/***
	 * 查找所有公众号
	 */
	public static List<YYPubAccount> queryPubAccounts() {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// Every public account stored for the current user.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				PubAccountDBTable.CONTENT_URI, PubAccountDBTable.ALL_COLUMNS,
				"user_id =? ", new String[] {rightFullId }, null);
		List<YYPubAccount> pubAccounts = new ArrayList<YYPubAccount>();
		while (cursor.moveToNext()) {
			YYPubAccount pubAccount = new YYPubAccount(cursor);
			pubAccounts.add(pubAccount);
		}
		cursor.close();
		return pubAccounts;
	}

	static List<YYRecentChat> queryRecentChat() {
		List<YYRecentChat> recentChats;
		// An empty session user id returns an empty list without touching the database.
		if (TextUtils.isEmpty(YYIMSessionManager.getInstance().getUserId())) {
			recentChats = new ArrayList<YYRecentChat>();
		} else {
			String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
					.getInstance().getUserId());
			String anonymousUserId = rightFullId;
			if (YYIMSessionManager.getInstance().isAnonymous()) {
				anonymousUserId = "anonymousUserId/ANONYMOUS";
			}
			// Top rows first, with a null is_top treated as SETTING_OFF, then newest first. This
			// is why the extra upserts mirror is_top onto the rows.
			String sortOrder = "ifnull(is_top," 
					+ YYChatExtra.SETTING_OFF + ") DESC,date DESC";
			Cursor cursor = YYIMDBHandler.getInstance().query(RecentMessageDBTable.CONTENT_URI,
					RecentMessageDBTable.ALL_COLUMNS, 
					"self_id =? ",
					new String[] { anonymousUserId }, sortOrder);
			recentChats = new ArrayList<YYRecentChat>();
			while (cursor.moveToNext()) {
				YYRecentChat recentChat = new YYRecentChat(cursor);
				recentChats.add(recentChat);
			}
			cursor.close();
		}
		return recentChats;
	}

	static List<YYOrgStruct> queryStruct(String id) {
		// Two passes under parent id: first the rows whose is_user is "false", skipping the row
		// with id "1", then the rows whose is_user is "true". Each pass is name-ordered, so
		// non-user nodes always precede users.
		Cursor cursor = YYIMDBHandler.getInstance().query(
				OrgStructDBTable.CONTENT_URI,
				YYOrgStruct.ALL_COLUMNS,
				"user_id=? and pid=? and is_user=?",
				new String[] {
						JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()),
						id, String.valueOf(false) }, "name");
		List<YYOrgStruct> orgList = new ArrayList<YYOrgStruct>();
		while (cursor.moveToNext()) {
			YYOrgStruct struct = new YYOrgStruct(cursor);
			if (!struct.getId().equals("1"))
				orgList.add(struct);
		}
		cursor.close();

		Cursor cursor1 = YYIMDBHandler.getInstance().query(
				OrgStructDBTable.CONTENT_URI,
				YYOrgStruct.ALL_COLUMNS,
				"user_id=? and pid=? and is_user=?",
				new String[] {
						JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()),
						id, String.valueOf(true) }, "name");
		while (cursor1.moveToNext()) {
			YYOrgStruct struct = new YYOrgStruct(cursor1);
			orgList.add(struct);
		}
		cursor1.close();
		return orgList;
	}

	static List<YYOrgStruct> queryStructByKey(String key) {
		// The same two-pass split as queryStruct, matching the key in name or id and without the
		// id "1" exclusion.
		Cursor cursor = YYIMDBHandler
				.getInstance()
				.query(OrgStructDBTable.CONTENT_URI,
						YYOrgStruct.ALL_COLUMNS,
						"user_id=? and (name like ? or id like ?) and is_user=?",
						new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance()
								.getUserId()), "%" + key + "%", "%" + key + "%", String.valueOf(false) },
						"name");
		List<YYOrgStruct> orgList = new ArrayList<YYOrgStruct>();
		while (cursor.moveToNext()) {
			YYOrgStruct struct = new YYOrgStruct(cursor);
			orgList.add(struct);
		}
		cursor.close();

		Cursor cursor1 = YYIMDBHandler
				.getInstance()
				.query(OrgStructDBTable.CONTENT_URI,
						YYOrgStruct.ALL_COLUMNS,
						"user_id=? and (name like ? or id like ?) and is_user=?",
						new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance()
								.getUserId()), "%" + key + "%", "%" + key + "%", String.valueOf(true) },
						"name");
		while (cursor1.moveToNext()) {
			YYOrgStruct struct = new YYOrgStruct(cursor1);
			orgList.add(struct);
		}
		cursor1.close();
		return orgList;
	}

	static int updateChatGroup(String chatId, ContentValues values) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// Returns the changed row count and sends no notification; callers notify if needed.
		int rowCount = YYIMDBHandler.getInstance().update(
				ChatGroupDBTable.CONTENT_URI, values,
				"chat_group_id =? and jid =?",
				new String[] {JUMPHelper.getFullId(chatId), rightFullId });
		return rowCount;
	}

	static int updateCloudDirFile(String id, String parentOwner,
			ContentValues values) {
		// Matches id and owner in any parent directory; sends no notification.
		return YYIMDBHandler.getInstance().update(
				CloudFileDBTable.CONTENT_URI,
				values,
				YYCloudFile.ID + "=? and " + YYCloudFile.PARENT_OWNER + " =?",
				new String[] { id, parentOwner });
	}

	/**
	 * Sets PARENTDIRID to oldParentId on the row that currently sits under cloudFile's
	 * parentDirId. For example, a row under "B" with oldParentId "A" ends up under "A". No
	 * notification.
	 */
	static int updateCloudFile(YYCloudFile cloudFile, String oldParentId) {
		ContentValues values = new ContentValues();
		values.put(YYCloudFile.PARENTDIRID, oldParentId);
		return YYIMDBHandler.getInstance().update(
				CloudFileDBTable.CONTENT_URI, values,
				YYCloudFile.ID + "=? and " + YYCloudFile.PARENT_OWNER + " =? and "
				+ YYCloudFile.PARENTDIRID + " =?",
				new String[] { cloudFile.getId(), cloudFile.getParentOwner(), cloudFile.getParentDirId() });
	}

	/**
	 * 修改网盘文件
	 * 
	 * @param id
	 *            key
	 * @param parentDirId
	 *            文件夹的Id
	 * @param parent_owner
	 *            文件所属者
	 * @param values
	 *            修改的值
	 * @return
	 */
	static int updateCloudFile(String id, String parentDirId,
			String parent_owner, ContentValues values) {
		// Applies arbitrary values to the entry matched by id, owner and directory, without
		// notifying.
		return YYIMDBHandler.getInstance().update(
				CloudFileDBTable.CONTENT_URI,
				values,
				YYCloudFile.ID + "=? and " + YYCloudFile.PARENT_OWNER + " =? and "
						+ YYCloudFile.PARENTDIRID + " =?",
				new String[] { id, parent_owner, parentDirId });
	}

	static int updateCloudFile(String id, String parentDirId,
			String parent_owner, String localPath) {
		ContentValues values = new ContentValues();
		values.put(YYCloudFile.LOCAL_PATH, localPath);
		// Sets only the local path; listeners hear about it only when a row changed.
		int result = YYIMDBHandler.getInstance().update(
				CloudFileDBTable.CONTENT_URI,
				values,
				YYCloudFile.ID + "=? and " + YYCloudFile.PARENT_OWNER + " =? and "
						+ YYCloudFile.PARENTDIRID + " =?",
				new String[] { id, parent_owner, parentDirId });
		if (result > 0) {
			YYIMDBNotifier.getInstance().notifyCloudFile();
		}
		return result;
	}

	public static int updateFileHttp(ContentValues values) {
		// The key is taken from the values' own "ID" entry, which must therefore be present and
		// hold a String.
		return YYIMDBHandler.getInstance().update(
				FileHttpDBTable.CONTENT_URI,
				values,
				"ID=?\t",
				new String[] { (String) values.get("ID") });
	}

	/**
	 * 更新消息内容及状态
	 * 
	 * @param upUri
	 *            更新主键
	 * @param values
	 *            更新键值对
	 * @return
	 */
	public static int updateMessage(Uri upUri, ContentValues values) {
		// Passing a null where and null args leaves the row selection to the Uri alone.
		return updateMessage(upUri, values, null, null);
	}

	/**
	 * 更新消息内容及状态
	 * 
	 * @param upUri
	 *            更新主键
	 * @param values
	 *            更新键值对
	 * @param where
	 *            where sql
	 * @param selectionArgs
	 *            where参数
	 * @return
	 */
	public static int updateMessage(Uri upUri, ContentValues values,
			String where, String[] selectionArgs) {
		// The message-update notification is sent even when no row changed.
		int result = YYIMDBHandler.getInstance().update(upUri, values, where,
				selectionArgs);
		YYIMDBNotifier.getInstance().notifyMessageUpdate();
		return result;
	}

	public static void updateRecentChat(String chatId, ContentValues values) {
		// Shorthand that always notifies the recent-chat list.
		updateRecentChat(chatId, values, true);
	}

	public static void updateRecentChat(String chatId, ContentValues values,
			boolean isNotify) {
		String rightFullId = JUMPHelper.getFullId(YYIMSessionManager
				.getInstance().getUserId());
		// chatId is put through getFullId before matching. When the conversation has no recent row
		// nothing changes, but the notification still fires when requested.
		YYIMDBHandler.getInstance().update(
				RecentMessageDBTable.CONTENT_URI,
				values,
				"self_id =? and group_chat_id =?",
				new String[] { rightFullId, JUMPHelper.getFullId(chatId) });
		if (isNotify)
			YYIMDBNotifier.getInstance().notifyRecentChatChange();
	}

}
