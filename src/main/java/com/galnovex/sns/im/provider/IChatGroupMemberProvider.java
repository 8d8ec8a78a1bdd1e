/*
 * Contract for group-member operations: local and server member listings, inviting users with a
 * callback result, and removing one member with a boolean outcome.
 */
package com.galnovex.sns.im.provider;

import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.entity.YYChatGroupMember;

import java.util.List;

public abstract class IChatGroupMemberProvider {

	public abstract List<YYChatGroupMember> queryGroupMembers(String chatGroupId);

	public abstract List<YYChatGroupMember> getGroupMembers(String chatGroupId);

	public abstract void addGroupMember(List<String> inviters, String chatGroupId, final YYIMCallBack callBack);

	public abstract boolean deleteGroupMember(String chatGroupId, String userId);
}
