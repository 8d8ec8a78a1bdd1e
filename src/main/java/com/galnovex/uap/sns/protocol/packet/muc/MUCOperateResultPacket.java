package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * The user was removed from a chat group (from = the chat group).
 */
public class MUCOperateResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;


}
