/*
 * Presence sent to join a chat group, with a free-text type such as TYPE_AVAILABLE.
 */
package com.galnovex.uap.sns.protocol.packet.presence;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

/**
 * Joins a chat group.
 */
public class PresenceMUCPacket extends BasicJumpPacket {

	private static final long serialVersionUID = 1L;

	private String type;

	public PresenceMUCPacket() {
	}

	public static final String TYPE_AVAILABLE = "available";

	/**
	 * Takes to before from, but passes them to the base constructor as from, then to.
	 */
	public PresenceMUCPacket(String to, String from, String type) {
		super(from, to);
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
