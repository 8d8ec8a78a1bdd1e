/*
 * Serializable member of a chat group, with jid, name, photo and an affiliation level. Each
 * affiliation carries a fixed int for use wherever a number is needed instead of the enum.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.entity;

import java.io.Serializable;

/**
 * Member of a chat group.
 */
public class MucMemberItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jid;
	private String name;
	private String photo;
	private Affiliation affiliation;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Affiliation getAffiliation() {
		return affiliation;
	}

	public void setAffiliation(Affiliation affiliation) {
		this.affiliation = affiliation;
	}

	/**
	 * Ordered by number: none is 0, member 1, admin 2 and owner 3. For example, admin.getValue()
	 * returns 2.
	 */
	public enum Affiliation {
		none(0), member(1), admin(2), owner(3);

		/**
		 * Fixed by each constant's declaration and never changed.
		 */
		private final int value;

		Affiliation(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
