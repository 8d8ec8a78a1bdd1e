/*
 * Keeps the current user's contact list in step between the server and the local roster table.
 * Add, delete and rename send presence or IQ packets, and each picks its packet type from the
 * one-way roster setting. getRosterItems fetches the server list, writes it into the table and
 * removes local rows the server no longer returns. The query and state methods read or update only
 * rows whose user_jid is the logged-in user, and the state updates notify roster observers.
 */
package com.galnovex.sns.im.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnovex.sns.im.core.JUMPManager;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMDBHandler;
import com.galnovex.sns.im.core.YYIMDBNotifier;
import com.galnovex.sns.im.core.YYIMProviderHandler;
import com.galnovex.sns.im.core.YYIMRosterDBUtil;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.db.RosterDBTable;
import com.galnovex.sns.im.entity.YYRoster;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.FavoritedRosterItem;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.RosterItem;
import com.galnovex.uap.sns.protocol.packet.IQ.favoritedroster.FavoritedRosterPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.RosterItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.RosterItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.roster.RosterPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresencePacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jump.JUMPException.NoResponseException;
import org.jump.JUMPException.NotConnectedException;

/**
 * 用户联系人
 */
public class RosterProvider extends IRosterProvider {
	private static final String TAG = "RosterProvider";

	/**
	 * Reads every roster row owned by the logged-in user, ordered by alias, with no subscription
	 * filter, so getRosterItems can tell which local contacts are missing from the server. It
	 * returns an empty list when no user id is set.
	 */
	private List<YYRoster> queryAllRosters() {
		List<YYRoster> result = null;
		if (TextUtils.isEmpty(YYIMSessionManager.getInstance().getUserId())) {
			result = new ArrayList<YYRoster>();
		} else {
			Cursor cursor = YYIMDBHandler.getInstance().query(RosterDBTable.CONTENT_URI,
					RosterDBTable.ALL_COLUMNS, RosterDBTable.tableColumn("user_jid") + "=?",
					new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) },
					RosterDBTable.tableColumn("alias"));
			result = new ArrayList<YYRoster>();
			while (cursor.moveToNext()) {
				YYRoster roster = new YYRoster(cursor);
				result.add(roster);
			}
			cursor.close();
		}

		return result;
	}

	@Override
	public int BatchSetRosterStateToOffLine() {
		ContentValues updateValues = new ContentValues();
		updateValues.put("android_state", 0);
		updateValues.put("web_state", 0);
		updateValues.put("ios_state", 0);
		updateValues.put("desk_state", 0);
		int result = YYIMDBHandler.getInstance().update(RosterDBTable.CONTENT_URI, updateValues, "user_jid = ? ",
				new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()) });
		if (result > 0) {
			YYIMDBNotifier.getInstance().notifyRoster();
		}
		return result;
	}

	/**
	 * 加好友 Presence方式
	 * 
	 * @param jid
	 *            用户ID
	 * @return
	 */
	@Override
	public int addRosterItem(String jid) {
		// A successful send leaves the initial -1 in place. The code returns 4001 when not
		// connected and 0 on any other exception. The packet is sent without waiting for a reply.
		int errorCode = -1;
		try {
			// In one-way mode the request is a collect presence, and otherwise it is a subscribe
			// presence.
			if (YYIMChatManager.getInstance().getYmSettings().isOneWayRosterRelationship()) {
				PresencePacket presencePacket = new PresencePacket(JUMPHelper.processUserId(jid), PresencePacket.Type.collect);
				JUMPManager.getInstance().getConnection().sendPacket(presencePacket);
			} else {
				PresencePacket presencePacket = new PresencePacket(JUMPHelper.processUserId(jid), PresencePacket.Type.subscribe);
				JUMPManager.getInstance().getConnection().sendPacket(presencePacket);
			}
		} catch (NotConnectedException e) {
			YYIMLogger.d(TAG, "presence subscribe faild!", e);
			errorCode = 4001;
		} catch (Exception e) {
			YYIMLogger.d(TAG, "presence subscribe faild!", e);
			errorCode = 0;
		}
		return errorCode;
	}

	/**
	 * 删除好友 IQ包方式
	 * 
	 * @param jid
	 *            用户ID
	 * @return
	 */
	@Override
	public int deleteRosterItem(String jid) {
		// queryRosterItem returns null only if its query throws. An empty roster id means no local
		// row matched, so the method returns 1007 without contacting the server.
		YYRoster roster = YYIMProviderHandler.getInstance().getRosterProvider().queryRosterItem(JUMPHelper.getBareId(jid));
		if (roster == null || TextUtils.isEmpty(roster.getRosterId())) {
			return 1007;
		}

		int errorCode = -1;
		try {
			// nextResultOrThrow blocks for the server's reply. A missing reply becomes 2000 and a
			// lost connection becomes 4001, and success keeps -1.
			if (YYIMChatManager.getInstance().getYmSettings().isOneWayRosterRelationship()) {
				FavoritedRosterPacket favoritedRosterPacket = new FavoritedRosterPacket();

				FavoritedRosterItem rosterItem = new FavoritedRosterItem();
				rosterItem.setSubscription(FavoritedRosterItem.Subscription.remove);
				rosterItem.setJid(JUMPHelper.processUserId(jid));
				favoritedRosterPacket.setFavoritedRosterItem(rosterItem);

				JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(favoritedRosterPacket)
						.nextResultOrThrow();
			} else {
				RosterPacket rosterPacket = new RosterPacket();

				RosterItem rosterItem = new RosterItem();
				rosterItem.setJid(JUMPHelper.processUserId(jid));
				rosterItem.setSubscription(RosterItem.Subscription.remove + "");
				rosterPacket.setItem(rosterItem);

				JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(rosterPacket)
						.nextResultOrThrow();
			}
		} catch (NoResponseException e) {
			YYIMLogger.d(e);
			errorCode = 2000;
		} catch (NotConnectedException e) {
			YYIMLogger.d(e);
			errorCode = 4001;
		} catch (Exception e) {
			YYIMLogger.d(e);
			errorCode = 0;
		}
		return errorCode;
	}

	/**
	 * 获取所有联系人 IQ方式
	 * 
	 * @return 所有联系人信息
	 */
	@Override
	public List<YYRoster> getRosterItems() {
		List<YYRoster> resultUsers = null;
		try {
			RosterItemsRequestPacket rosterItemsRequestPacket = new RosterItemsRequestPacket();
			// If this request throws, resultUsers stays null and the method returns null. A later
			// failure returns whatever list has been built so far.
			RosterItemsResultPacket resultPacket = (RosterItemsResultPacket) JUMPManager.getInstance().getConnection()
					.createPacketCollectorAndSend(rosterItemsRequestPacket).nextResultOrThrow();
			resultUsers = new ArrayList<YYRoster >();

			List<String> allRosterId = new ArrayList<String >();

			// One-way mode keeps every favorited item. Two-way mode keeps only the contacts that
			// pass the subscription test below.
			if (YYIMChatManager.getInstance().getYmSettings().isOneWayRosterRelationship()) {
				if (resultPacket.getFavoritedItems() != null) {
					for (FavoritedRosterItem item : resultPacket.getFavoritedItems()) {
						resultUsers.add(new YYRoster(item));
					}
				}
			} else {
				if (resultPacket.getItems() != null) {
					for (RosterItem item : resultPacket.getItems()) {
						/*
						 * 互相订阅或有待处理的订阅时，保留该联系人
						 */
						if ((item.getSubscription() != null && item.getSubscription().equals(RosterItem.Subscription.both + ""))
								|| item.getAsk() == 1 || item.getRecv() == 1) {
							resultUsers.add(new YYRoster(item));
						}
					}
				}
			}

			// Builds the list of stale local ids. For example, if local ids are [a, b, c] and the
			// server returns [b, c, d], the removals leave [a]. Then b, c and d are bulk-updated
			// and a is deleted.
			List<YYRoster> allRoster = queryAllRosters();
			for (YYRoster roster1 : allRoster) {
				allRosterId.add(roster1.getRosterId());
			}

			for (YYRoster roster2 : resultUsers) {
				// List.remove(Object) removes only the first matching entry, so a duplicated local
				// id would survive one removal.
				allRosterId.remove(roster2.getRosterId());
			}

			// Both database calls are skipped for empty lists. An empty server reply therefore
			// deletes every local contact without writing any.
			if (resultUsers.size() > 0) {
				YYIMRosterDBUtil.bulkUpdateRosters(resultUsers);
			}

			if (allRosterId.size() > 0) {
				YYIMRosterDBUtil.deleteRosters(allRosterId);
			}

		} catch (Exception e) {
			YYIMLogger.d(TAG, e);
		}

		return resultUsers;
	}

	/**
	 * 根据ID,获取联系人对象
	 * 
	 * @param jid
	 *            用户ID
	 * @return
	 */
	@Override
	public YYRoster queryRosterItem(String jid) {
		// The lookup matches both the contact's full id and the current user's full id, so other
		// accounts' rows on the same device are never returned.
		Cursor cursor = null;
		YYRoster itemInfo = null;
		try {
			String currentId = YYIMSessionManager.getInstance().getUserId();
			cursor = YYIMDBHandler.getInstance().query(RosterDBTable.CONTENT_URI,
					RosterDBTable.ALL_COLUMNS,
					RosterDBTable.tableColumn("jid") + " = ? and " + RosterDBTable.tableColumn("user_jid") + " = ?",
					new String[] { JUMPHelper.getFullId(jid), JUMPHelper.getFullId(currentId) }, null);

			// With no matching row the result is an empty YYRoster rather than null, and callers
			// check getRosterId() for emptiness to detect that case.
			itemInfo = new YYRoster();
			if (cursor.moveToNext()) {
				itemInfo = new YYRoster(cursor);
			}
		} catch (Exception e) {
			YYIMLogger.d(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return itemInfo;
	}

	/**
	 * 查询本地所有联系人
	 * 
	 * @return 联系人集合
	 */
	@Override
	public List<YYRoster> queryRosterItems() {
		List<YYRoster> result = null;
		if (TextUtils.isEmpty(YYIMSessionManager.getInstance().getUserId())) {
			result = new ArrayList<YYRoster>();
		} else {
			// Unlike queryAllRosters, this adds a subscription = "1" filter, so it lists only the
			// rows carrying that value.
			Cursor cursor = YYIMDBHandler.getInstance().query(RosterDBTable.CONTENT_URI,
					RosterDBTable.ALL_COLUMNS,
					RosterDBTable.tableColumn("user_jid") + "=? and " + RosterDBTable.tableColumn("subscription") + " =?",
					new String[] { JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()), String.valueOf(1) },
					RosterDBTable.tableColumn("alias"));
			result = new ArrayList<YYRoster>();
			while (cursor.moveToNext()) {
				YYRoster roster = new YYRoster(cursor);
				result.add(roster);
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * 重命名联系人 IQ方式
	 * 
	 * @param nickName
	 *            新昵称
	 * @param jid
	 *            用户ID
	 * @return
	 */
	@Override
	public int reNameRoster(String nickName, String jid) {
		int errorCode = -1;
		// Returns -1 without sending anything when the contact isn't stored locally or already has
		// this name. Success also returns -1, so callers can't tell those cases apart by the code.
		YYRoster entity = YYIMProviderHandler.getInstance().getRosterProvider().queryRosterItem(JUMPHelper.getBareId(jid));
		if (entity == null || TextUtils.isEmpty(entity.getRosterId())) {
			return errorCode;
		}

		try {
			// A null stored name throws here, and the generic catch turns that into 0.
			if (entity.getName().equals(nickName)) {
				return errorCode;
			}

			if (YYIMChatManager.getInstance().getYmSettings().isOneWayRosterRelationship()) {
				FavoritedRosterPacket favoritedRosterPacket = new FavoritedRosterPacket();

				FavoritedRosterItem rosterItem = new FavoritedRosterItem();
				rosterItem.setSubscription(FavoritedRosterItem.Subscription.favorite);
				rosterItem.setJid(JUMPHelper.processUserId(jid));
				rosterItem.setName(nickName);
				favoritedRosterPacket.setFavoritedRosterItem(rosterItem);

				JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(favoritedRosterPacket)
						.nextResultOrThrow();
			} else {
				RosterPacket rosterPacket = new RosterPacket();

				RosterItem rosterItem = new RosterItem();
				// The stored groups are a comma-joined string. Splitting it resends the existing
				// groups, so a rename leaves the contact's group membership unchanged. For
				// example, "work,friends" becomes ["work", "friends"].
				ArrayList<String> newGroups = new ArrayList<String>();
				Collections.addAll(newGroups, entity.getGroups().split(","));
				rosterItem.setGroups(newGroups);
				// This branch addresses the packet with the stored entity's id, while the one-way
				// branch uses the jid argument.
				rosterItem.setJid(JUMPHelper.processUserId(entity.getId()));
				rosterItem.setName(nickName);
				rosterPacket.setItem(rosterItem);

				JUMPManager.getInstance().getConnection().createPacketCollectorAndSend(rosterPacket)
						.nextResultOrThrow();
			}
		} catch (NoResponseException e) {
			YYIMLogger.d(e);
			errorCode = 2000;
		} catch (NotConnectedException e) {
			YYIMLogger.d(e);
			errorCode = 4001;
		} catch (Exception e) {
			YYIMLogger.d(e);
			errorCode = 0;
		}

		return errorCode;
	}

	/**
	 * 更新对端客户端中联系人的状态
	 * 
	 * @param userId
	 *            用户ID
	 * @param clientType
	 *            客户端类型 0.Android 1.iOS 2.Web 3.桌面版
	 * @param clientState
	 *            客户端状态，0为离线
	 * @return 更新的行数，未登录时为-1
	 */
	@Override
	public int updateRosterState(String userId, int clientType, int clientState) {
		int errorCode = -1;
		if (TextUtils.isEmpty(YYIMSessionManager.getInstance().getUserId())) {
			return errorCode;
		}

		ContentValues updateValues = new ContentValues();
		// A clientType outside 0 to 3 matches no case, and no column is put.
		switch (clientType) {
		case 0:
			updateValues.put("android_state", clientState);
			break;
		case 1:
			updateValues.put("ios_state", clientState);
			break;
		case 2:
			updateValues.put("web_state", clientState);
			break;
		case 3:
			updateValues.put("desk_state", clientState);
			break;
		}
		int result = YYIMDBHandler.getInstance().update(RosterDBTable.CONTENT_URI, updateValues,
				"user_jid = ? and jid = ?", new String[] {JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId()), JUMPHelper.getFullId(userId) });
		// Notifies observers whether or not any row was updated, unlike
		// BatchSetRosterStateToOffLine.
		YYIMDBNotifier.getInstance().notifyRoster();
		return result;
	}
}
