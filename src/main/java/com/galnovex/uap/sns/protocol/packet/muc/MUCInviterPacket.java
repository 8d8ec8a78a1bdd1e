/*
 * Request to invite users into a chat group. Invitees holds the list exactly as set, shared with
 * the caller, and is null until set.
 */
package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import java.util.List;

/**
 * Invites users into a chat group.
 */
public class MUCInviterPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private List<String> invitees;

	public List<String> getInvitees() {
		return invitees;
	}

	public void setInvitees(List<String> invitees) {
		this.invitees = invitees;
	}
}
