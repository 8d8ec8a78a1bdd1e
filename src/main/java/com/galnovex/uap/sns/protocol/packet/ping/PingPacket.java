/*
 * Body-less keep-alive packet held as one shared instance. The private constructor blocks any
 * other instance, so every caller of instance() gets the same object.
 */
package com.galnovex.uap.sns.protocol.packet.ping;

import com.galnovex.uap.sns.protocol.packet.EmptyPacket;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;

/**
 * Keep-alive signal without body.
 */
public class PingPacket extends JumpPacket implements EmptyPacket {

	private static final long serialVersionUID = 1L;

	private static final PingPacket instance = new PingPacket();

	private PingPacket() {
	}

	public static PingPacket instance() {
		return instance;
	}
}
