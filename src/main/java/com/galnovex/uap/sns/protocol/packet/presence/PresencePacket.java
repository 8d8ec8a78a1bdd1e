/*
 * Presence or subscription packet carrying a Type, a status text and a ts value; available()
 * treats a missing type as available.
 */
package com.galnovex.uap.sns.protocol.packet.presence;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

/**
 * Presence / subscription packet; status is one of {@link Show}.
 */
public class PresencePacket extends BasicJumpPacket {

	private static final long serialVersionUID = 1L;

	private Type type;
	private String status;
	private long ts;

	public PresencePacket() {
	}

	public PresencePacket(String to, Type type) {
		super(null, to);
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	/**
	 * Returns true for a null type as well as for Type.available, so a packet with no type set
	 * counts as available; every other Type gives false.
	 */
	public boolean available() {
		return type == null || type == Type.available;
	}

	public enum Type {
		available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, collect
	}

	public enum Show {
		chat, away, xa, dnd
	}
}
