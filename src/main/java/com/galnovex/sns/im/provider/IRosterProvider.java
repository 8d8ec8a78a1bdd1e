/*
 * Declares abstract roster operations for listing, looking up, adding, renaming and deleting
 * entries and updating their session state; concrete subclasses supply the storage behind each
 * method.
 */
package com.galnovex.sns.im.provider;

import com.galnovex.sns.im.entity.YYRoster;

import java.util.List;

public abstract class IRosterProvider {

	public abstract List<YYRoster> queryRosterItems();

	public abstract YYRoster queryRosterItem(String userId);

	public abstract int reNameRoster(String nickName, String jid);

	public abstract int deleteRosterItem(String userId);

	public abstract int addRosterItem(String userId);

	public abstract List<YYRoster> getRosterItems();

	public abstract int updateRosterState(String userId, int session, int state);

	/**
	 * Takes no user id, so it is not limited to a single entry.
	 */
	public abstract int BatchSetRosterStateToOffLine();

}
