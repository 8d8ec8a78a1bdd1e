package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Hands a chat group to a new owner.
 */
public class MUCRoleConversionPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private String newOwner;

	public String getNewOwner() {
		return newOwner;
	}

	public void setNewOwner(String newOwner) {
		this.newOwner = newOwner;
	}
}
