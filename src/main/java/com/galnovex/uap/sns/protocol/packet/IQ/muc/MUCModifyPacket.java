package com.galnovex.uap.sns.protocol.packet.IQ.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Chat group packet (mapped op-code only).
 */
public class MUCModifyPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;


}
