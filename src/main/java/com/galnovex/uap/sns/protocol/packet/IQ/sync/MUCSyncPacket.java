package com.galnovex.uap.sns.protocol.packet.IQ.sync;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Sync packet (mapped op-code only).
 */
public class MUCSyncPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;


}
