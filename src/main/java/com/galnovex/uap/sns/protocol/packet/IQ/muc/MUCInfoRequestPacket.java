/*
 * Request for a chat group's info. The group jid is passed as the receiver.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Requests the info of a chat group.
 */
public class MUCInfoRequestPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	public MUCInfoRequestPacket() {
	}

	/**
	 * Null sender and group jid as receiver go to the base.
	 */
	public MUCInfoRequestPacket(String chatGroupJid) {
		super(null, chatGroupJid);
	}
}
