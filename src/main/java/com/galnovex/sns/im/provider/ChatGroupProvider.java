/*
 * Implements group-chat operations by sending protocol packets over the shared JUMPManager
 * connection and mirroring the results into the local group and member tables. Each network call
 * blocks on nextResultOrThrow until the server replies or an exception is raised. getChatGroups
 * chooses between an incremental sync, keyed by a timestamp stored per user, and a full sync. Both
 * paths upsert every returned group with its members, delete local groups and members the server
 * no longer lists, and then fire database notifications. The query methods read only local tables,
 * filtered by the current session user's full id, while callback-style methods report failures as
 * numeric codes instead of throwing.
 */
package com.galnovex.sns.im.provider;

import android.database.Cursor;
import android.text.TextUtils;

import com.galnovex.sns.im.core.JUMPManager;
import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMDBHandler;
import com.galnovex.sns.im.core.YYIMDBNotifier;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.db.ChatGroupDBTable;
import com.galnovex.sns.im.db.ChatGroupMemberDBTable;
import com.galnovex.sns.im.entity.YYChatGroup;
import com.galnovex.sns.im.entity.YYChatGroupMember;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MUCItem;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MucMemberItem;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.MUCItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.MUCItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCInfoRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCInfoResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.request.MUCSearchRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.result.MUCSearchResultPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCCreatePacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCDetailInfoResultPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCInfoModifyPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCMemberExitPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCRoleConversionPacket;
import com.galnovex.uap.sns.protocol.packet.muc.version.MUCVersionItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.muc.version.MUCVersionItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresenceMUCPacket;
import com.galnovex.uap.sns.protocol.util.IDMaker;

import java.util.ArrayList;
import java.util.List;

import org.jump.JUMPException;
import org.jump.JUMPException.NotConnectedException;

public class ChatGroupProvider extends IChatGroupProvider {

	private static final String TAG = ChatGroupProvider.class.getSimpleName();

	/**
	 * 根据版本号加载群组信息
	 * 
	 * @return
	 */
	private List<YYChatGroup> getChatGroupByVersion() {

		// Starts empty so that a successful reply with no groups yields an empty list, while any
		// failure outside the per-group loop replaces it with null.
		List<YYChatGroup> chatGroupList = new ArrayList<YYChatGroup>();
		long version;
		MUCVersionItemsRequestPacket iq = new MUCVersionItemsRequestPacket();
		// The last synced timestamp for this user is sent to the server, and the reply's ts
		// overwrites it only after reconciliation finishes, so a failed call keeps the old value.
		version = YYIMChatManager.getInstance().getYmSettings().getGroupMaxTs(YYIMSessionManager.getInstance().getUserId());
		iq.setTs(version);

		try {
			// The cast assumes the reply is a version result; a timeout, disconnect or error reply
			// lands in the outer catch and the method returns null.
			MUCVersionItemsResultPacket result = (MUCVersionItemsResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(iq)
					.nextResultOrThrow();

			List<MUCItem> resultItems = result.getRoomItems();
			if (resultItems != null && resultItems.size() > 0) {
				String chatGroupId = null;
				List<MucMemberItem> memberItems = null;
				for (MUCItem item : resultItems) {
					// Each group has its own try, so one group that fails to parse or save is
					// logged and skipped while the rest still sync.
					try {
						YYChatGroup chatGroup = new YYChatGroup(item);
						chatGroupList.add(chatGroup);
						// 保存群组
						YYIMChatDBUtil.insertorUpdateChatGroup(chatGroup, false);
						memberItems = item.getMembers();
						chatGroupId = chatGroup.getChatGroupId();
						// 保存群组成员
						for (MucMemberItem mumItem : memberItems) {
							YYChatGroupMember chatGroupMember = new YYChatGroupMember(mumItem, chatGroupId);
							YYIMChatDBUtil.insertOrUpdateMember(chatGroupMember, false);
						}
						// Member reconciliation compares bare ids: it loads local member ids,
						// strips those the server returned, and deletes what is left. Example:
						// local {a, b, c} and server {a, c} leaves {b}, so b is deleted.
						List<String> members = queryGroupMemberIds(chatGroupId);
						// 剔除服务端返回的成员
						for (MucMemberItem mumItem : memberItems) {
							members.remove(JUMPHelper.getBareId(mumItem.getJid()));
						}
						// 删除本地有，但服务端没有返回的成员
						for (String memberId : members) {
							YYIMChatDBUtil.deleteMember(memberId, chatGroupId, false);
						}
						// Member listeners are notified once per group, after that group's inserts
						// and deletions.
						YYIMDBNotifier.getInstance().notifyMember();

					} catch (Exception e) {
						YYIMLogger.d(TAG, "update chatroom faild! chatGroupId = " + item.getJid(), e);
					} 
				}
			}

			// Group removal is driven by getRoomNames rather than by the returned items, so a
			// group missing from the items survives as long as its name is listed; when roomIds is
			// null nothing is deleted.
			List<String> ids = queryChatGroupIds();
			List<String> roomIds = result.getRoomNames();
			if (roomIds != null) {
				// 剔除服务端返回的群组
				for (String roomId : roomIds) {
					ids.remove(JUMPHelper.getBareId(roomId));
				}
				// 删除本地有，但服务端没有返回的群组
				for (String groupId : ids) {
					// A vanished group is removed from three places: its row, its member rows and
					// its chat.
					YYIMChatDBUtil.deleteChatGroup(groupId, false);
					YYIMChatDBUtil.deleteMembersById(groupId, false);
					YYIMChatDBUtil.deleteChat(groupId);
					YYIMLogger.d("asd", "删除了房间 房间 id :" + groupId);
				}
			}
			// 标记最近一次同步的群时间
			YYIMChatManager.getInstance().getYmSettings().setGroupMaxTs(result.getTs(), YYIMSessionManager.getInstance().getUserId());
			// Group listeners are notified once, after every group has been processed and the
			// timestamp has been stored.
			YYIMDBNotifier.getInstance().notifyChatGroup();

		} catch (Exception e) {
			YYIMLogger.d(TAG, "load chatroom faild!", e);
			chatGroupList = null;
		}
		return chatGroupList;
	}

	/**
	 * Full sync: it requests every group with no timestamp and reconciles the same way as the
	 * incremental path, but deletions follow the returned items' jids and no timestamp is stored.
	 */
	private List<YYChatGroup> getChatGroupTotally() {
		List<YYChatGroup> chatGroupList = null;
		try {
			MUCItemsRequestPacket requestPacket = new MUCItemsRequestPacket();
			MUCItemsResultPacket list = (MUCItemsResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(requestPacket)
					.nextResultOrThrow();
			List<MUCItem> items = list.getItems();
			// The list is created only after the reply arrives, so a failed request returns null
			// rather than an empty list.
			chatGroupList = new ArrayList<YYChatGroup>();
			if (items != null && items.size() > 0) {
				String chatGroupId = null;
				List<MucMemberItem> memberItems = null;
				for (MUCItem item : items) {
					try {
						YYChatGroup chatGroup = new YYChatGroup(item);
						chatGroupList.add(chatGroup);
						// 保存群组
						YYIMChatDBUtil.insertorUpdateChatGroup(chatGroup, false);
						memberItems = item.getMembers();
						chatGroupId = chatGroup.getChatGroupId();
						// 保存群组成员
						for (MucMemberItem mumItem : memberItems) {
							YYChatGroupMember chatGroupMember = new YYChatGroupMember(mumItem, chatGroupId);
							YYIMChatDBUtil.insertOrUpdateMember(chatGroupMember, false);
						}
						List<String> members = queryGroupMemberIds(chatGroupId);
						// 剔除服务端返回的成员
						for (MucMemberItem mumItem : memberItems) {
							members.remove(JUMPHelper.getBareId(mumItem.getJid()));
						}
						// 删除本地有，但服务端没有返回的成员
						for (String memberId : members) {
							YYIMChatDBUtil.deleteMember(memberId, chatGroupId, false);
						}
						YYIMDBNotifier.getInstance().notifyMember();

					} catch (Exception e) {
						YYIMLogger.d(TAG, "update chatroom faild! chatGroupId = " + item.getJid(), e);
					} 
				}
			}

			List<String> ids = queryChatGroupIds();
			// A null items list deletes nothing, while an empty list leaves every local id
			// unmatched and so deletes every local group.
			if (items != null) {
				// 剔除服务端返回的群组
				for (MUCItem item : items) {
					ids.remove(JUMPHelper.getBareId(item.getJid()));
				}
				// 删除本地有，但服务端没有返回的群组
				for (String groupId : ids) {
					YYIMChatDBUtil.deleteChatGroup(groupId, false);
					YYIMChatDBUtil.deleteMembersById(groupId, false);
					YYIMChatDBUtil.deleteChat(groupId);
					YYIMLogger.d("asd", "删除了房间 房间 id :" + groupId);
				}
			}
			YYIMDBNotifier.getInstance().notifyChatGroup();

		} catch (Exception e) {
			YYIMLogger.d(TAG, "load chatroom faild!", e);
			chatGroupList = null;
		}
		return chatGroupList;

	}

	/**
	 * 修改群名称
	 * 
	 * @param groupId
	 *            群组ID
	 * @param newName
	 *            新群名称
	 * @throws JUMPException
	 */
	@Override
	public void reNameChatGroup(String groupId, String newName) throws JUMPException {
		// Renames on the server only; no local row is updated here, and any failure propagates to
		// the caller as a JUMPException.
		String roomJid = JUMPHelper.processChatGroupId(groupId);
		String userId = YYIMSessionManager.getInstance().getUserId();
		String from = JUMPHelper.getFullId(userId);
		MUCInfoModifyPacket iq = new MUCInfoModifyPacket(roomJid);
		iq.setNaturalLanguageName(newName);
		iq.setFrom(from);
		// The reply is discarded; only whether nextResultOrThrow returns or throws matters.
		JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(iq).nextResultOrThrow();

	}

	/**
	 * 加入群
	 * 
	 * @param groupId
	 *            群组ID
	 */
	@Override
	public void joinChatGroups(String groupId, final YYIMCallBack callBack) {
		// Joins by sending an available presence addressed to the room on behalf of the current
		// user.
		String userId = YYIMSessionManager.getInstance().getUserId();
		PresenceMUCPacket presence = new PresenceMUCPacket(JUMPHelper.processChatGroupId(groupId), userId, PresenceMUCPacket.TYPE_AVAILABLE);
		presence.setId(IDMaker.makeId());
		try {
			JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(presence).nextResultOrThrow();
			if (callBack != null) {
				callBack.onSuccess(null);
			}
		} catch (Exception e) {
			YYIMLogger.d(TAG, "joinChatGroups", e);
			if (callBack != null) {
				// Failures map to codes: 2000 for no response, 4001 when not connected, 5010 when
				// the message contains "limit", and 0 with the raw message otherwise. The type
				// checks run first, so a timeout whose message mentions a limit still reports
				// 2000.
				if (e instanceof JUMPException.NoResponseException) {
					callBack.onError(2000, "服务器未响应");
				} else if (e instanceof JUMPException.NotConnectedException) {
					callBack.onError(4001, "未连接");
				} else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("limit")) {
					callBack.onError(5010, "加入群组失败，群组人数已达到上限");
				} else {
					callBack.onError(0, e.getMessage());
				}
			}
		}

	}

	/**
	 * 设置新的群主
	 * 
	 * @param groupId
	 *            群组ID
	 * @param newOwner
	 *            新群主ID
	 */
	@Override
	public void changeGroupOwner(String groupId, String newOwner, final YYIMCallBack callBack) {

		// Unlike the other methods, the room address here comes from getFullId(groupId). On
		// success the callback receives the new owner's id.
		final MUCRoleConversionPacket packet = new MUCRoleConversionPacket();
		packet.setTo(JUMPHelper.getFullId(groupId));
		packet.setNewOwner(newOwner);
		try {
			JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet).nextResultOrThrow();
			if (callBack != null) {
				callBack.onSuccess(newOwner);
			}
		} catch (Exception e) {
			YYIMLogger.d(TAG, "changeGroupOwner", e);
			if (callBack != null) {
				// Uses the same 2000 and 4001 codes as joinChatGroups but has no member-limit
				// case.
				if (e instanceof JUMPException.NoResponseException) {
					callBack.onError(2000, "服务器未响应");
				} else if (e instanceof JUMPException.NotConnectedException) {
					callBack.onError(4001, "未连接");
				} else {
					callBack.onError(0, e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns bare ids read from the member table's "id" column, matching rows where both
	 * chat_group_id and user_id equal the given full ids. It returns an empty list, never null,
	 * when no rows match.
	 */
	private List<String> queryGroupMemberIds(String chatGroupId) {
		String where = "chat_group_id=? and user_id=?";
		Cursor cursor = YYIMDBHandler.getInstance().query(ChatGroupMemberDBTable.CONTENT_URI, ChatGroupMemberDBTable.ALL_COLUMNS, where,
				new String[] { JUMPHelper.getFullId(chatGroupId), JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) }, "_id");
		List<String> members = new ArrayList<String>();

		while (cursor.moveToNext()) {
			String user_id = YMDbUtil.getString(cursor, "id");
			members.add(JUMPHelper.getBareId(user_id));
		}
		cursor.close();
		return members;
	}

	/**
	 * Collects bare ids of local groups whose jid column is the current user's full id; the bare
	 * form lets them match server ids stripped with getBareId during reconciliation.
	 */
	private List<String> queryChatGroupIds() {
		String where = "jid=?";
		Cursor cursor = YYIMDBHandler.getInstance().query(ChatGroupDBTable.CONTENT_URI, ChatGroupDBTable.QUERY_CHATGOURP_INFO_PROJECTION, where,
				new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) }, "_id");
		String chatGroupId = null;
		List<String> ids = new ArrayList<String>();

		while (cursor.moveToNext()) {
			chatGroupId = YMDbUtil.getString(cursor, "chat_group_id");
			ids.add(JUMPHelper.getBareId(chatGroupId));
		}
		cursor.close();
		return ids;
	}

	@Override
	public YYChatGroup queryChatGroup(String groupId) {
		// Returns only the first matching row, or null when the group is not stored locally for
		// this user.
		String where = "chat_group_id=? and jid=?";
		Cursor cursor = YYIMDBHandler.getInstance().query(ChatGroupDBTable.CONTENT_URI, ChatGroupDBTable.QUERY_CHATGOURP_INFO_PROJECTION, where,
				new String[] { JUMPHelper.getFullId(groupId), JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) }, "_id");
		YYChatGroup group = null;
		while (cursor.moveToNext()) {
			group = new YYChatGroup(cursor);
			break;
		}
		cursor.close();

		return group;
	}

	@Override
	public List<YYChatGroup> queryChatGroups() {
		// Returns every locally stored group for the current user in _id order, or an empty list
		// when there are none.
		String where = "jid=?";
		Cursor cursor = YYIMDBHandler.getInstance().query(ChatGroupDBTable.CONTENT_URI, ChatGroupDBTable.QUERY_CHATGOURP_INFO_PROJECTION, where,
				new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) }, "_id");
		List<YYChatGroup> chatGroupList = new ArrayList<YYChatGroup>();
		while (cursor.moveToNext()) {
			chatGroupList.add(new YYChatGroup(cursor));
		}
		cursor.close();
		return chatGroupList;
	}

	@Override
	public List<YYChatGroup> getChatGroups() {
		// Both branches return null on a failed request, so callers must tell null apart from an
		// empty list.
		if (YYIMChatManager.getInstance().getYmSettings().isLoadChatGroupByVersion()) {
			return getChatGroupByVersion();
		} else {
			return getChatGroupTotally();
		}
	}

	/**
	 * 自己创建群聊
	 * 
	 * @param naturalLanguageName
	 * @param invites
	 * @param callBack
	 */
	@Override
	public void addChatGroup(String naturalLanguageName, List<String> invites, final YYIMCallBack callBack) {
		try {
			// Invitee ids are converted to full ids; a null invites list throws inside the try and
			// is reported through the callback as 5001.
			List<String> inviters = new ArrayList<String>();
			for (String userId : invites) {
				inviters.add(JUMPHelper.getFullId(userId));
			}
			MUCCreatePacket packet = new MUCCreatePacket();
			packet.setFrom(JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()));
			packet.setInvitees(inviters);
			packet.setNaturalLanguageName(naturalLanguageName);
			MUCDetailInfoResultPacket result = (MUCDetailInfoResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet)
					.nextResultOrThrow();
			if (callBack != null) {
				// The new room's bare id comes from the reply's from address.
				callBack.onSuccess(JUMPHelper.getBareId(result.getFrom()));
			}
		} catch (final Exception e) {
			YYIMLogger.d(e);
			if (callBack != null) {
				// Both branches send code 5001; only the message tells a member-limit error (text
				// containing "limit" or the max-count phrase) apart from a general failure.
				if (!TextUtils.isEmpty(e.getMessage()) && (e.getMessage().contains("limit") || e.getMessage().contains("最大人数"))) {
					callBack.onError(5001, "邀请成员超过群组成员数量上限");
				} else {
					callBack.onError(5001, "创建房间失败");
				}
			}
		}
	}

	/**
	 * 删除并退出群聊
	 * 
	 * @param groupId
	 */
	@Override
	public boolean deleteChatGroup(String groupId) {
		// Local rows are removed only after the server acknowledges the exit, so on any failure
		// the group stays stored and false is returned.
		String chatGroupId = JUMPHelper.processChatGroupId(groupId);
		String from = JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
		MUCMemberExitPacket packet = new MUCMemberExitPacket();
		packet.setTo(chatGroupId);
		packet.setFrom(from);
		try {
			JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(packet).nextResultOrThrow();
			YYIMChatDBUtil.deleteChatGroup(chatGroupId, true);
			YYIMChatDBUtil.deleteMembersById(chatGroupId, true);
			YYIMChatDBUtil.deleteChat(chatGroupId);
		} catch (NotConnectedException e) {
			YYIMLogger.d(e);
			return false;
		} catch (Exception e) {
			YYIMLogger.d(e);
			return false;
		}
		return true;
	}

	/**
	 * 查询群聊名称
	 * 
	 * @param groupId
	 * @return
	 */
	@Override
	public YYChatGroup getChatGroupInfo(String groupId) {
		// A null or empty id returns null without any network call.
		if (TextUtils.isEmpty(groupId)) {
			return null;
		}
		YYChatGroup chatGroup = null;
		MUCInfoRequestPacket iq = new MUCInfoRequestPacket(JUMPHelper.processChatGroupId(groupId));
		try {
			MUCInfoResultPacket result = (MUCInfoResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(iq).nextResultOrThrow();
			if (result != null) {
				// The returned group carries only the id and the room name from the reply; any
				// exception is logged and null is returned.
				chatGroup = new YYChatGroup(groupId, result.getRoomname());
			}

		} catch (Exception e) {
			YYIMLogger.d(TAG, e.getMessage());
		}

		return chatGroup;
	}

	@Override
	public List<YYChatGroup> searchChatGroupsByKey(String key) throws JUMPException {
		// Search results are built into groups but not saved locally; errors are logged and
		// rethrown to the caller.
		List<YYChatGroup> groups = new ArrayList<YYChatGroup>();
		MUCSearchRequestPacket request = new MUCSearchRequestPacket(key);
		try {
			MUCSearchResultPacket result = (MUCSearchResultPacket) JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(request)
					.nextResultOrThrow();
			if (result.getItems() != null) {
				for (MUCItem item : result.getItems()) {
					groups.add(new YYChatGroup(item));
				}
			}
			return groups;

		} catch (Exception e) {
			YYIMLogger.d(TAG, "searchChatGroupsByKey error", e);
			throw e;
		}

	}

}
