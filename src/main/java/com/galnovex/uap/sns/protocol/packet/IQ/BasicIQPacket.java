/*
 * Abstract base for the request and result packets. Its two constructors only hand over to the
 * jump packet base, and it adds no fields of its own.
 */
package com.galnovex.uap.sns.protocol.packet.IQ;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

/**
 * Base of the request/result (IQ) packets.
 */
public abstract class BasicIQPacket extends BasicJumpPacket {

	private static final long serialVersionUID = 1L;

	public BasicIQPacket() {
		super();
	}

	/**
	 * The sender and receiver go unchanged to the jump packet base constructor.
	 */
	public BasicIQPacket(String from, String to) {
		super(from, to);
	}
}
