/*
 * Contract for user data: loading by id returns an int, search throws JUMPException, updating
 * throws NotConnectedException, and queryUserNotLoad is a separate lookup alongside queryUser.
 */
package com.galnovex.sns.im.provider;

import com.galnovex.sns.im.entity.YYSearchEntity;
import com.galnovex.sns.im.entity.YYUser;

import java.util.List;

import org.jump.JUMPException;
import org.jump.JUMPException.NotConnectedException;

public abstract class IUserProvider {

	public abstract int loadUser(String userId);

	public abstract YYUser queryUser(String userId);

	public abstract List<YYSearchEntity> searchUserByKey(String key) throws JUMPException;


	public abstract void updateUser(YYUser user) throws NotConnectedException;
	
	public abstract YYUser queryUserNotLoad(String userId);

}
