/*
 * Carries an invite request: a list of invitee user ids, created only when the first id arrives,
 * plus an int type. The invitees list stays null until a constructor, addInvitee or setInvitees
 * fills it.
 */
package com.galnovex.uap.sns.protocol.packet.sip;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

import java.util.ArrayList;
import java.util.List;

public class SIPInitiatePacket extends BasicJumpPacket {

	private static final long serialVersionUID = -675885675029275163L;

	private List<String> invitees;
	private int type;

	public SIPInitiatePacket() {
		super();
	}

	/**
	 * Copies the given ids into a fresh list. A null or empty argument leaves invitees null.
	 */
	public SIPInitiatePacket(List<String> userids) {
		this();
		if (userids != null && userids.size() > 0) {
			if (this.invitees == null) {
				this.invitees = new ArrayList<String>();
			}
			invitees.addAll(userids);
		}
	}

	/**
	 * Adds each id in order through addInvitee, so null entries and duplicates are kept as given.
	 */
	public SIPInitiatePacket(String... userids) {
		this();
		if (userids != null && userids.length > 0) {
			for (String uid : userids) {
				this.addInvitee(uid);
			}
		}
	}

	public boolean addInvitee(String inviteeid) {
		if (this.invitees == null) {
			this.invitees = new ArrayList<String>();
		}
		return this.invitees.add(inviteeid);
	}

	/**
	 * Returns the live list, or null when no invitee was ever added or set.
	 */
	public List<String> getInvitees() {
		return invitees;
	}

	public int getType() {
		return type;
	}

	public void setInvitees(List<String> invitees) {
		this.invitees = invitees;
	}

	public void setType(int type) {
		this.type = type;
	}

}
