/*
 * Search of cloud disk files by keyword within an owner's space.
 */
package com.galnovex.uap.sns.protocol.packet.attachment;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Searches cloud disk files.
 */
public class AttachmentSearchPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are null unless set.
	 */
	private String keyword;
	private String owner;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
