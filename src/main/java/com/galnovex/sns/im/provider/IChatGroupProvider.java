/*
 * Contract implemented by ChatGroupProvider, where rename and search throw JUMPException, owner
 * change, join and creation report through YYIMCallBack, and delete returns a boolean.
 * ChatGroupProvider treats addChatGroup's first argument as the new group's display name.
 */
package com.galnovex.sns.im.provider;

import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.entity.YYChatGroup;

import java.util.List;

import org.jump.JUMPException;

public abstract class IChatGroupProvider {

	public abstract void reNameChatGroup(String groupId,String newName) throws JUMPException;

	public abstract void changeGroupOwner(String groupId, String newOwner, final YYIMCallBack callBack);

	public abstract YYChatGroup queryChatGroup(String groupId);

	public abstract List<YYChatGroup> queryChatGroups();

	public abstract List<YYChatGroup> getChatGroups();

	public abstract void addChatGroup(String groupId, List<String> inviters, final YYIMCallBack callBack);

	public abstract boolean deleteChatGroup(String groupId);

	public abstract YYChatGroup getChatGroupInfo(String groupId);

	public abstract void joinChatGroups(String groupId, final YYIMCallBack callBack);
	
	public abstract List<YYChatGroup> searchChatGroupsByKey(String key) throws JUMPException;

}
