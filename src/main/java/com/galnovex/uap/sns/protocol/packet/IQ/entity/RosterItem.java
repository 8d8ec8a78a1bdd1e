/*
 * Serializable friend entry of the user's roster. It holds identity, photo, subscription state,
 * the two pending-request flags and the groups it belongs to, and RosterPacket and
 * RosterItemsResultPacket carry it.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Roster (friend) entry; ask/recv = 1 while a subscription request is pending.
 */
public class RosterItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jid;
	private String name;
	private String photo;
	/**
	 * Kept as a plain String, not the nested Subscription enum, and this class does no conversion
	 * between the two.
	 */
	private String subscription;
	/**
	 * Ints that default to 0; per the class comment, 1 marks a pending request in that direction.
	 */
	private int ask;
	private int recv;
	/**
	 * Group names as strings. The list is null unless it is set.
	 */
	private List<String> groups;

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

	public String getSubscription() {
		return subscription;
	}

	public void setSubscription(String subscription) {
		this.subscription = subscription;
	}

	public int getAsk() {
		return ask;
	}

	public void setAsk(int ask) {
		this.ask = ask;
	}

	public int getRecv() {
		return recv;
	}

	public void setRecv(int recv) {
		this.recv = recv;
	}

	public List<String> getGroups() {
		return groups;
	}

	public void setGroups(List<String> groups) {
		this.groups = groups;
	}

	public enum Subscription {
		none, to, from, both, remove
	}
}
