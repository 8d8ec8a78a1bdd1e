/*
 * Serializable roster entry with only jid and name, as carried in an incremental sync.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.entity.sync;

import java.io.Serializable;

/**
 * Roster entry pushed by an incremental sync.
 */
public class RosterSyncItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jid;
	private String name;

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
