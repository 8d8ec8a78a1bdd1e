package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Adds / removes a chat group to / from the collected ones.
 */
public class MUCCollectPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private Type type;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public enum Type {
		add, remove
	}
}
