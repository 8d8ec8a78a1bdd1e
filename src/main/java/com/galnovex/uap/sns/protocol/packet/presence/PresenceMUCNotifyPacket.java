package com.galnovex.uap.sns.protocol.packet.presence;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

/**
 * Chat group presence notice (mapped op-code only).
 */
public class PresenceMUCNotifyPacket extends BasicJumpPacket {

	private static final long serialVersionUID = 1L;


}
