/*
 * Holds a request to create a chat group: its display name and the users to invite, stored and
 * returned as given.
 */
package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import java.util.List;

/**
 * Creates a chat group.
 */
public class MUCCreatePacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private String naturalLanguageName;
	/**
	 * The caller's list is kept by reference, so later changes to it show through getInvitees.
	 */
	private List<String> invitees;

	public String getNaturalLanguageName() {
		return naturalLanguageName;
	}

	public void setNaturalLanguageName(String naturalLanguageName) {
		this.naturalLanguageName = naturalLanguageName;
	}

	public List<String> getInvitees() {
		return invitees;
	}

	public void setInvitees(List<String> invitees) {
		this.invitees = invitees;
	}
}
