/*
 * Serializable public account entry: jid, name and an int type.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.entity;

import java.io.Serializable;

/**
 * Public account entry.
 */
public class PubaccountItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jid;
	private String name;
	/**
	 * A plain int that defaults to 0 when it is never set. Its values aren't defined here.
	 */
	private int type;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
