/*
 * Request for the children of an organisation node, chosen by parent id.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.organization;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Requests the children of an organisation node.
 */
public class OrgItemsRequestPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private String parentId;

	public OrgItemsRequestPacket() {
	}

	/**
	 * Sets only the parent id, and the sender and receiver stay as the base's no-argument
	 * constructor leaves them.
	 */
	public OrgItemsRequestPacket(String parentId) {
		this.parentId = parentId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
