/*
 * Request to leave a chat group; it adds no fields to the base packet.
 */
package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Leaves a chat group.
 */
public class MUCMemberExitPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;


}
