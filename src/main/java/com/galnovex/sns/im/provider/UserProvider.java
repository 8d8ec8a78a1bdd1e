/*
 * Loads, caches and searches user profiles (vCards) for the IM client, keeping a local user table
 * keyed by full jid. loadUser fetches a vCard from the server and writes it through
 * insertOrUpdateUser, after updating the global set of visible profile fields. queryUser serves
 * the cached row and asks the chat manager to reload it when it is missing or older than a day.
 * searchUserByKey queries the server and marks results already in the local roster as friends.
 */
package com.galnovex.sns.im.provider;

import android.database.Cursor;
import android.text.TextUtils;

import com.galnovex.sns.im.core.JUMPManager;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMDBHandler;
import com.galnovex.sns.im.core.YYIMDBNotifier;
import com.galnovex.sns.im.core.YYIMProviderHandler;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.db.UserDBTable;
import com.galnovex.sns.im.entity.UserFilter;
import com.galnovex.sns.im.entity.YYRoster;
import com.galnovex.sns.im.entity.YYSearchEntity;
import com.galnovex.sns.im.entity.YYUser;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.UserItem;
import com.galnovex.uap.sns.protocol.packet.IQ.search.request.UserSearchRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.result.UserSearchResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardPacket.VCardFields;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jump.JUMPException;
import org.jump.JUMPException.NoResponseException;
import org.jump.JUMPException.NotConnectedException;
import org.jump.util.StringUtils;

/**
 * 用户提供者实现类
 *
 */
public class UserProvider extends IUserProvider {
	private final String TAG = "UserProvider";

	/**
	 * 添加一个用户，如果用户存在就覆盖
	 * 
	 * @param user
	 */
	public static  synchronized void insertOrUpdateUser(YYUser user) {
		// Runs the update first and inserts only when no row matched. Because the method is static
		// synchronized, two callers can't both see zero rows and insert the same user twice.
		// Observers are notified on every call.
		int res = YYIMDBHandler.getInstance().update(UserDBTable.CONTENT_URI, user.toContentValues(),
				"jid=?", new String[] { JUMPHelper.getFullId(user.getUserId()) });
		if (res == 0)
			YYIMDBHandler.getInstance().insert(UserDBTable.CONTENT_URI, user.toContentValues());
		YYIMDBNotifier.getInstance().notifyUser();
	}

	private boolean isDateInOneDay(long date) {
		Date d = new Date(date);
		// Converts the age in milliseconds to hours. For example, an entry stored 23 hours ago
		// gives 23 ≤ 24, which is true. A date in the future gives a negative diff, which is
		// false, so queryUser reloads that user.
		long diff = new Date(System.currentTimeMillis()).getTime() - d.getTime();
		return diff >= 0 && diff*1.0/(1000*60*60) <= 24;
	}

	/**
	 * Translates the server's enabled vCard field names into local column names and replaces the
	 * allowed-field list in UserFilter. Unknown names are skipped, and a null list leaves the
	 * filter unchanged.
	 */
	private void setAllowField (List<String> userShowFields) {
		if(userShowFields != null) {
			List<String> enableFields = new ArrayList<String >();
			for (String s : userShowFields) {
				if (VCardFields.email.toString().equals(s)) {
					enableFields.add("email");
				} else if (VCardFields.gender.toString().equals(s)) {
					enableFields.add("gender");
				} else if (VCardFields.location.toString().equals(s)) {
					enableFields.add("address");
				} else if (VCardFields.mobile.toString().equals(s)) {
					enableFields.add("telphone");
				} else if (VCardFields.nickname.toString().equals(s)) {
					enableFields.add("fn");
				} else if (VCardFields.username.toString().equals(s)) {
					enableFields.add("jid");
				} else if (VCardFields.number.toString().equals(s)) {
					enableFields.add("job_num");
				} else if (VCardFields.organization.toString().equals(s)) {
					enableFields.add("org_name");
				} else if (VCardFields.photo.toString().equals(s)) {
					enableFields.add("avatar");
				} else if (VCardFields.position.toString().equals(s)) {
					enableFields.add("title");
				} else if (VCardFields.remarks.toString().equals(s)) {
					enableFields.add("desc");
				} else if (VCardFields.telephone.toString().equals(s)) {
					enableFields.add("phone");
				}
			}
			UserFilter.getInstance().setAllowShowFeilds(enableFields);
		}
	}

	@Override
	public int loadUser(String userId) {
		int errorCode = -1;
		VCardPacket vCardPacket = new VCardPacket();
		try {
			// An empty id means the logged-in user's own vCard is loaded.
			if (StringUtils.isEmpty(userId)) {
				userId = YYIMSessionManager.getInstance().getUserId();
			}
			vCardPacket.setTo(JUMPHelper.processUserId(userId));
			VCardPacket result = (VCardPacket) JUMPManager.getInstance().getConnection()
					.createPacketCollectorAndSend(vCardPacket).nextResultOrThrow();
			// The field filter is updated from each fetched vCard before the user is stored.
			// Success returns -1, a missing reply 2000, no connection 4001, and any other error 0.
			setAllowField(result.getEnableFields());
			insertOrUpdateUser(new YYUser(result));
		} catch (NoResponseException e) {
			errorCode = 2000;
			YYIMLogger.d(TAG, e);
		} catch (NotConnectedException e) {
			errorCode = 4001;
			YYIMLogger.d(TAG, e);
		} catch (Exception e) {
			YYIMLogger.d(TAG, e);
			errorCode = 0;
		}
		return errorCode;
	}

	@Override
	public YYUser queryUser(String jid) {
		Cursor cursor = null;
		YYUser userInfo = null;
		try {
			if (!TextUtils.isEmpty(jid)) {
				cursor = YYIMDBHandler.getInstance().query(UserDBTable.CONTENT_URI,
						UserDBTable.ALL_COLUMNS, "jid=?", new String[] { JUMPHelper.getFullId(jid) },
						null);
				if (cursor.moveToFirst()) {
					userInfo = new YYUser(cursor);
				}
				// 本地没有或超过一天未更新时，重新从服务器加载
				if ((userInfo != null && !isDateInOneDay(userInfo.getDate())) || userInfo == null) {
					YYIMChatManager.getInstance().loadUser(jid, null);
				}
			}
		} catch (Exception e) {
			YYIMLogger.d(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return userInfo;
	}

	@Override
	public YYUser queryUserNotLoad(String jid) {
		Cursor cursor = null;
		YYUser userInfo = null;
		if (!TextUtils.isEmpty(jid)) {
			cursor = YYIMDBHandler.getInstance().query(UserDBTable.CONTENT_URI,
					UserDBTable.ALL_COLUMNS, "jid=?",
					new String[] { JUMPHelper.getFullId(jid) }, null);
			if (cursor.moveToFirst()) {
				userInfo = new YYUser(cursor);
			}
			cursor.close();
		}

		return userInfo;
	}

	@Override
	public List<YYSearchEntity> searchUserByKey(String key) throws JUMPException{
		List<YYSearchEntity> resultUsers = new ArrayList<YYSearchEntity>();
		UserSearchRequestPacket requestPacket = new UserSearchRequestPacket(key);

		// Network and protocol errors propagate as JUMPException rather than being mapped to error
		// codes.
		UserSearchResultPacket resultPacket = (UserSearchResultPacket) JUMPManager.getInstance()
				.getConnection().createPacketCollectorAndSend(requestPacket).nextResultOrThrow();

		if (resultPacket.getItems() != null) {
			for (UserItem item : resultPacket.getItems()) {
				YYSearchEntity entity = new YYSearchEntity(item);

				// A search hit counts as a friend only when a local roster row with a non-empty
				// roster id exists for its bare id.
				YYRoster roster = YYIMProviderHandler.getInstance().getRosterProvider()
						.queryRosterItem(JUMPHelper.getBareId(item.getJid()));
				if (roster != null && !TextUtils.isEmpty(roster.getRosterId())) {
					entity.setFriend(true);
				} else {
					entity.setFriend(false);
				}

				/*
				 * 如果是自己，则去掉
				 */
				if (!entity.getId().equals(YYIMSessionManager.getInstance().getUserId())) {
					resultUsers.add(entity);
				}
			}
		}

		return resultUsers;
	}

	@Override
	public void updateUser(YYUser user) throws NotConnectedException{
		VCardPacket vCardPacket = new VCardPacket(user.toVcardEntity());
		vCardPacket.setType(VCardPacket.Type.set);
		// The vCard is sent without waiting for the server's reply. The local row is written only
		// if the send doesn't throw, so a NotConnectedException leaves the table unchanged.
		JUMPManager.getInstance().getConnection().sendPacket(vCardPacket);
		insertOrUpdateUser(user);
	}
}
