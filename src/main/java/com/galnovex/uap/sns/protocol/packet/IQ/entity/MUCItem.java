/*
 * Serializable chat group entry. It carries the group's identity, tags, flags and an optional
 * member list, and it reuses the MucMemberItem type that MUCMemberItemsResultPacket also lists.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Chat group entry of a group list.
 */
public class MUCItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jid;
	private String name;
	/**
	 * Stays null unless it is set, so callers must check before they read it.
	 */
	private String[] tag;
	/**
	 * Nothing here keeps this count equal to the size of members, so the two can differ or be set
	 * on their own.
	 */
	private int numberOfMembers;
	private boolean superLarge;
	/**
	 * Held as an int, not a boolean, and 0 unless it is set.
	 */
	private int collected;
	/**
	 * Null unless it is filled, for example when a list carries groups without members.
	 */
	private List<MucMemberItem> members;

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

	public String[] getTag() {
		return tag;
	}

	public void setTag(String[] tag) {
		this.tag = tag;
	}

	public int getNumberOfMembers() {
		return numberOfMembers;
	}

	public void setNumberOfMembers(int numberOfMembers) {
		this.numberOfMembers = numberOfMembers;
	}

	public boolean isSuperLarge() {
		return superLarge;
	}

	public void setSuperLarge(boolean superLarge) {
		this.superLarge = superLarge;
	}

	public int getCollected() {
		return collected;
	}

	public void setCollected(int collected) {
		this.collected = collected;
	}

	public List<MucMemberItem> getMembers() {
		return members;
	}

	public void setMembers(List<MucMemberItem> members) {
		this.members = members;
	}
}
