/*
 * Announces database changes as broadcasts whose action is the changed table's authority, sent
 * through the application context held by YYIMChat. Most methods send a bare action; a message
 * insert carries the YYMessage under the same name, and member insert or delete use the member
 * authority with ".INSERT" or ".DEL" appended, carrying the chat group id.
 */
package com.galnovex.sns.im.core;

import android.content.Context;
import android.content.Intent;

import com.galnovex.sns.im.db.ChatExtraDBTable;
import com.galnovex.sns.im.db.ChatGroupDBTable;
import com.galnovex.sns.im.db.ChatGroupExtraDBTable;
import com.galnovex.sns.im.db.ChatGroupMemberDBTable;
import com.galnovex.sns.im.db.CloudFileDBTable;
import com.galnovex.sns.im.db.FileDBTable;
import com.galnovex.sns.im.db.MessageDBTable;
import com.galnovex.sns.im.db.PubAccountDBTable;
import com.galnovex.sns.im.db.RecentMessageDBTable;
import com.galnovex.sns.im.db.RosterDBTable;
import com.galnovex.sns.im.db.UserDBTable;
import com.galnovex.sns.im.entity.YYMessage;

/**
 * Broadcasts data changes: the action is the authority of the changed table (e.g.
 * "com.galnovex.sns.im.provider.recentChats"); member inserts / deletes use "….Member.INSERT" / "….Member.DEL" with the
 * chat group id as extra under the action name.
 */
public class YYIMDBNotifier {

	private static final YYIMDBNotifier instance = new YYIMDBNotifier();

	private YYIMDBNotifier() {
	}

	public static YYIMDBNotifier getInstance() {
		return instance;
	}

	private void send(Intent intent) {
		Context context = YYIMChat.getInstance().getAppContext();
		// Until YYIMChat has an app context, notifications are dropped without error.
		if (context != null) {
			context.sendBroadcast(intent);
		}
	}

	private void send(String action) {
		send(new Intent(action));
	}

	public void notifyMessageInsert(YYMessage message) {
		// The extra's key is the action itself, so receivers read the message with the action
		// string.
		send(new Intent(MessageDBTable.AUTHORITY).putExtra(MessageDBTable.AUTHORITY, message));
	}

	public void notifyMessageUpdate() {
		// Unlike an insert, an update carries no message.
		send(MessageDBTable.AUTHORITY);
	}

	public void notifyRecentChatChange() {
		send(RecentMessageDBTable.AUTHORITY);
	}

	public void notifyChatExtra() {
		send(ChatExtraDBTable.AUTHORITY);
	}

	public void notifyChatGroup() {
		send(ChatGroupDBTable.AUTHORITY);
	}

	public void notifyChatGroupExtra() {
		send(ChatGroupExtraDBTable.AUTHORITY);
	}

	public void notifyMember() {
		send(ChatGroupMemberDBTable.AUTHORITY);
	}

	public void notifyMemberInsert(String chatGroupId) {
		String action = ChatGroupMemberDBTable.AUTHORITY + ".INSERT";
		// The extra's key equals the action, so a receiver can read the id by using getAction() as
		// the key.
		send(new Intent(action).putExtra(action, chatGroupId));
	}

	public void notifyMemberDel(String chatGroupId) {
		String action = ChatGroupMemberDBTable.AUTHORITY + ".DEL";
		send(new Intent(action).putExtra(action, chatGroupId));
	}

	public void notifyRoster() {
		send(RosterDBTable.AUTHORITY);
	}

	public void notifyUser() {
		send(UserDBTable.AUTHORITY);
	}

	public void notifyPubAccounts() {
		send(PubAccountDBTable.AUTHORITY);
	}

	public void notifyFile() {
		send(FileDBTable.AUTHORITY);
	}

	public void notifyCloudFile() {
		send(CloudFileDBTable.AUTHORITY);
	}
}
