/*
 * Packet that carries one roster change as a single RosterItem.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.roster;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.RosterItem;

/**
 * Change of the roster.
 */
public class RosterPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, since no constructor takes it.
	 */
	private RosterItem item;

	public RosterItem getItem() {
		return item;
	}

	public void setItem(RosterItem item) {
		this.item = item;
	}
}
