/*
 * Request to rename a chat group, carrying the new display name.
 */
package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Renames a chat group.
 */
public class MUCInfoModifyPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private String naturalLanguageName;

	public MUCInfoModifyPacket() {
	}

	/**
	 * Passes null and the group's jid to the base constructor; the name stays null until
	 * setNaturalLanguageName is called.
	 */
	public MUCInfoModifyPacket(String chatGroupJid) {
		super(null, chatGroupJid);
	}

	public String getNaturalLanguageName() {
		return naturalLanguageName;
	}

	public void setNaturalLanguageName(String naturalLanguageName) {
		this.naturalLanguageName = naturalLanguageName;
	}
}
