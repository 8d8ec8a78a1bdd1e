/*
 * Serializable entry of the one-way roster. It holds a jid, a display name and a subscription
 * state from the nested enum, all set through plain setters.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.entity;

import java.io.Serializable;

/**
 * Entry of the one-way (favorite) roster.
 */
public class FavoritedRosterItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jid;
	private String name;
	/**
	 * Null until it is set, since no default is given. Otherwise it is favorite, none or remove.
	 */
	private Subscription subscription;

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

	public Subscription getSubscription() {
		return subscription;
	}

	public void setSubscription(Subscription subscription) {
		this.subscription = subscription;
	}

	public enum Subscription {
		favorite, none, remove
	}
}
