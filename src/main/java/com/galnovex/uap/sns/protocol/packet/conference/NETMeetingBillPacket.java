package com.galnovex.uap.sns.protocol.packet.conference;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

/**
 * Net meeting packet (mapped op-code only).
 */
public class NETMeetingBillPacket extends BasicJumpPacket {

	private static final long serialVersionUID = 1L;


}
