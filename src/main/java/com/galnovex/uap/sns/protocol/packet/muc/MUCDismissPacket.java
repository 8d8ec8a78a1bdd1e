package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Dismisses a chat group (mapped op-code only).
 */
public class MUCDismissPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;


}
