/*
 * Serializable department node of an organisation listing: id, name and a leaf flag.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.organization;

import java.io.Serializable;

/**
 * Department of an organisation list.
 */
public class OrgItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Defaults to false when it is never set.
	 */
	private boolean leaf;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
}
