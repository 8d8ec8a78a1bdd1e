/*
 * Serializable user entry shared by user search results and organisation node listings: jid, name,
 * email and photo.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.entity;

import java.io.Serializable;

/**
 * User entry of search results and organisation lists.
 */
public class UserItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jid;
	private String name;
	private String email;
	/**
	 * Null when it is not set, like each field here.
	 */
	private String photo;

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
