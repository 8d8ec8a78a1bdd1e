/*
 * Do-not-disturb packet holding two strings, an operation and an outcast, with no checks on their
 * values.
 */
package com.galnovex.uap.sns.protocol.packet.message;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

/**
 * 免打扰包
 */
public class PrivacyPacket extends BasicJumpPacket {
	
	private static final long serialVersionUID = 1L;
	
	private String operation;
	
	private String outcast;
	
	public PrivacyPacket() {
	}
	
	/**
	 * Sets only the two fields; the base packet's id, sender and recipient come from the implicit
	 * no-argument super call.
	 */
	public PrivacyPacket(String operation,String outcast) {
		this.operation = operation;
		this.outcast = outcast;
	}

	public String getOperation() {
		return operation;
	}

	public String getOutcast() {
		return outcast;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setOutcast(String outcast) {
		this.outcast = outcast;
	}
	
	

}
