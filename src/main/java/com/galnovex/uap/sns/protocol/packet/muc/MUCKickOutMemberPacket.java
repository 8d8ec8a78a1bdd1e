/*
 * Request to remove one member from a chat group.
 */
package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Removes a member from a chat group.
 */
public class MUCKickOutMemberPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private String member;

	public MUCKickOutMemberPacket() {
	}

	/**
	 * Gives the base constructor null and the group jid, then records the member to remove in the
	 * same step.
	 */
	public MUCKickOutMemberPacket(String chatGroupJid, String member) {
		super(null, chatGroupJid);
		this.member = member;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}
}
