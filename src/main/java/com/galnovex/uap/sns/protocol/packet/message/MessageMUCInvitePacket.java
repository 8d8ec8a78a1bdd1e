/*
 * Packet addressed to a group that carries a list of invited member identifiers, built up one at a
 * time through addInvite.
 */
package com.galnovex.uap.sns.protocol.packet.message;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 群邀请成员数据包
 *
 */
public class MessageMUCInvitePacket extends BasicJumpPacket {

	private static final long serialVersionUID = -2094541953705545005L;

	private List<String> invites;

	public MessageMUCInvitePacket() {
		this(null);
	}

	/**
	 * @param to
	 */
	public MessageMUCInvitePacket(String to) {
		super(null, null, to, true);
	}

	public void addInvite(String invite) {
		// The list is created lazily, so getInvites returns null until the first addInvite or
		// setInvites. Duplicates and nulls are kept as given.
		if (invites == null) {
			invites = new ArrayList<String>();
		}
		invites.add(invite);
	}

	/**
	 * @return the invites
	 */
	public List<String> getInvites() {
		return invites;
	}

	/**
	 * @param invites the invites to set
	 */
	public void setInvites(List<String> invites) {
		this.invites = invites;
	}

}
