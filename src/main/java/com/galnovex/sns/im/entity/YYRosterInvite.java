/*
 * Holds one roster invitation (the inviting user id, the roster id, a state code and a time) and
 * maps it to and from a database row. toContentValues writes both ids in full form through
 * JUMPHelper.getFullId, and the Cursor constructor turns them back into bare ids through
 * getBareId, so stored rows and in-memory objects hold different id forms. The Cursor constructor
 * also loads the matching YYUser through YYIMChatManager; that user lives only in memory and is
 * never written to the row.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;

public class YYRosterInvite extends BaseEntity implements BaseColumns {

	public static final String USER_ID = "user_id";

	public static final String ROSTER_ID = "roster_id";

	public static final String STATE = "state";

	public static final String DATE = "data";

	/**
	 * State codes stored in the STATE column; inviteState is an int defaulting to 0, so a newly
	 * built invite reads as accepted until setInviteState is called.
	 */
	public static final int STATE_ACCEPTED = 0;

	public static final int STATE_REFUSED = 1;

	public static final int STATE_UNDONE = 2;

	private static final long serialVersionUID = -4909688353249141573L;

	private String userId;
	private String rosterId;
	private int inviteState;
	private long date;

	private YYUser user;

	public long getDate()
	{
		return date;
	}

	public int getInviteState()
	{
		return inviteState;
	}

	public String getRosterId()
	{
		return rosterId;
	}

	public YYUser getUser()
	{
		return user;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public void setInviteState(int inviteState)
	{
		this.inviteState = inviteState;
	}

	public void setRosterId(String rosterId)
	{
		this.rosterId = rosterId;
	}

	public void setUser(YYUser user)
	{
		this.user = user;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();

		values.put(USER_ID, JUMPHelper.getFullId(getUserId()));
		values.put(ROSTER_ID, JUMPHelper.getFullId(getRosterId()));
		values.put(STATE, getInviteState());
		values.put(DATE, getDate());

		return values;
	}

	@Override
	public String toString()
	{
		return "YYRosterInvite{" +
				 "userId='" + userId + '\'' +
				 ", rosterId='" + rosterId + '\'' +
				 ", inviteState=" + inviteState +
				 ", date=" + date +
				 ", user=" + user +
				 '}';
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
		result = 31 * result + (getRosterId() != null ? getRosterId().hashCode() : 0);
		result = 31 * result + getInviteState();
		// Folds the 64-bit date into 32 bits by XOR of its high and low halves; for example date
		// 4294967297 (0x100000001) gives 0x100000001 ^ 0x1 = 0x100000000, whose int cast
		// contributes 0.
		result = 31 * result + (int) (getDate() ^(getDate() >>> 32));
		result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
        if (this == o)
		{
			return true;
		}
        if (!(o instanceof YYRosterInvite))
		{
			return false;
		}
        if (!super.equals(o))
		{
			return false;
		}

        YYRosterInvite invite = (YYRosterInvite) o;

		if (getInviteState() != invite.getInviteState())
		{
			return false;
		}
		if (getDate() != invite.getDate())
		{
			return false;
		}
		if (getUserId() != null ? !getUserId().equals(invite.getUserId()) : invite.getUserId() != null)
		{
			return false;
		}
		if (getRosterId() != null ? !getRosterId().equals(invite.getRosterId()) : invite.getRosterId() != null)
		{
			return false;
		}
		// The loaded user takes part in equality as it does in hashCode, so two invites with the
		// same ids, state and date differ when only one has its user set.
		return getUser() != null ? getUser().equals(invite.getUser()) : invite.getUser() == null;

	}

	public YYRosterInvite()
	{
	}

	public YYRosterInvite(Cursor cursor)
	{
		setUserId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID)));
		setRosterId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, ROSTER_ID)));
		setInviteState(YMDbUtil.getInt(cursor, YYRosterInvite.STATE));
		setDate(YMDbUtil.getLong(cursor, YYRosterInvite.DATE));
		// Must stay after setRosterId: the user is looked up by the bare roster id set just above,
		// so moving this earlier would query with a null id.
		setUser(YYIMChatManager.getInstance().queryUser(getRosterId()));
	}
}
