/*
 * Request for a chat group's member list. The group jid becomes the packet's receiver.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.items.request;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Requests the members of a chat group.
 */
public class MUCMemberItemsRequestPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	public MUCMemberItemsRequestPacket() {
	}

	/**
	 * Passes a null sender and the group jid as receiver to the base.
	 */
	public MUCMemberItemsRequestPacket(String chatGroupJid) {
		super(null, chatGroupJid);
	}
}
