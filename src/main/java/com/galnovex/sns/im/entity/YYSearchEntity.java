/*
 * Carries one user search result: name, email, bare jid, photo, a friend flag and a thread-safe
 * map of caller-defined properties. It satisfies IUser by routing getName, getId and getIcon to
 * the search name, jid and photo. equals and hashCode cover every field including the property
 * map, so an entity's hash changes whenever a property is added or replaced, and it should not be
 * changed while held in a hashed collection.
 */
package com.galnovex.sns.im.entity;

import com.galnovex.uap.sns.protocol.packet.IQ.entity.UserItem;

import java.io.Serializable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jump.util.StringUtils;

public class YYSearchEntity implements IUser, Serializable {

	private static final long serialVersionUID = 7480978544229170598L;
	
	/**
	 * 用户名称
	 */
	protected String name;

	/**
	 * 用户邮箱地址
	 */
	protected String email;

	/**
	 * 用户jid
	 */
	protected String id;

	/**
	 * 用户头像
	 */
	protected String photo;


	/**
	 * 是否是好友
	 */
	protected boolean isFriend;
	
	/**
	 * ConcurrentHashMap rejects null keys and values, so setUserDefinedProperty throws
	 * NullPointerException for either; stored values must also be Serializable for the whole
	 * entity to serialize.
	 */
	private ConcurrentHashMap<String, Object> userDefineds = new ConcurrentHashMap<String, Object>();
	
	public YYSearchEntity() {
	}
	
	/**
	 * isFriend is not taken from the item and stays false until setFriend is called; the jid
	 * passes through StringUtils.parseBareName before being kept as the id.
	 */
	public YYSearchEntity(UserItem userItem) {
		this.id = StringUtils.parseBareName(userItem.getJid());
		this.name = userItem.getName();
		this.email = userItem.getEmail();
		this.photo = userItem.getPhoto();
	}
	
	/**
	 * 获取用户Email
	 * @return 用户Email
	 */
	public String getEmail() {
		return email;
	}


	/**
	 * 获取用户jid
	 * @return 用户jid
	 */
	public String getJid() {
		return id;
	}

	/**
	 * 获取用户头像
	 * @return 用户头像
	 */
	public String getPhoto() {
		return photo;
	}

	public String getSearchName() {
		return name;
	}
	
	/**
	 * 设置用户Email
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 设置用户jid
	 * @param jid
	 */
	public void setJid(String jid) {
		this.id = jid;
	}

	/**
	 * 设置用户头像
	 * @param photo
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setSearchName(String searchName) {
		this.name = searchName;
	}

	/**
	 * 获取用户是否是好友
	 * @return 是否是好友
	 */
	public boolean isFriend() {
		return isFriend;
	}

	/**
	 * 设置用户是否是好友
	 * @param isFriend
	 */
	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}
	
	@Override
	public boolean equals(Object o) {
        if (this == o) {
			return true;
		}
        if (!(o instanceof YYSearchEntity)) {
			return false;
		}
        YYSearchEntity entity = (YYSearchEntity) o;
		if (isFriend() != entity.isFriend()) {
			return false;
		}
		// Compares through the IUser accessors, which return the same name, id and photo fields
		// the setters fill.
		if (getName() != null ? !getName().equals(entity.getName()) : entity.getName() != null) {
			return false;
		}
		if (getEmail() != null ? !getEmail().equals(entity.getEmail()) : entity.getEmail() != null) {
			return false;
		}
		if (getId() != null ? !getId().equals(entity.getId()) : entity.getId() != null) {
			return false;
		}
		if (getPhoto() != null ? !getPhoto().equals(entity.getPhoto()) : entity.getPhoto() != null) {
			return false;
		}
		return userDefineds != null ? userDefineds.equals(entity.userDefineds) : entity.userDefineds == null;
	}

	public Object getUserDefinedProperty(String name) {
		return userDefineds.get(name);
	}

	public void setUserDefinedProperty(String name, Object value) {
		userDefineds.put(name, value);
	}

	/**
	 * Returns the map's live key view, so removing a key through it removes that property, and
	 * later puts appear in it.
	 */
	public Set<String> getUserDefinedPropertyKeySet() {
		return userDefineds.keySet();
	}
	
	

	@Override
	public String toString() {
		return "YYSearchEntity{" + "name='" + name + '\'' + ", email='" + email + '\'' + ", id='" + id + '\''
				 + ", photo='" + photo + '\'' + ", isFriend=" + isFriend + ", userDefineds=" + userDefineds + '}';
	}

	@Override
	public int hashCode() {
		int result = getName() != null ? getName().hashCode() : 0;
		result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
		result = 31 * result + (getId() != null ? getId().hashCode() : 0);
		result = 31 * result + (getPhoto() != null ? getPhoto().hashCode() : 0);
		// The friend flag adds 1 or 0, matching equals, which also treats it as part of identity.
		result = 31 * result + (isFriend() ? 1 : 0);
		result = 31 * result + (userDefineds != null ? userDefineds.hashCode() : 0);
		return result;
	}

	@Override
	public String getIcon() {
		return getPhoto();
	}
	
	@Override
	public String getName() {
		return getSearchName();
	}
	@Override
	public String getId() {
		return getJid();
	}

}
