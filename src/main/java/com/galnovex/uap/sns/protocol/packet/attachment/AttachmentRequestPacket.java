/*
 * Request to list one cloud disk directory for an owner, paged by start and size.
 */
package com.galnovex.uap.sns.protocol.packet.attachment;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Lists a cloud disk directory.
 */
public class AttachmentRequestPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Start offset and page size; both default to 0 when unset.
	 */
	private int start;
	private int size;
	private String owner;
	/**
	 * Defaults to 0, and the three-argument constructor leaves it unset.
	 */
	private long ts;
	/**
	 * Null unless set, since no constructor takes it.
	 */
	private String dirId;

	public AttachmentRequestPacket() {
	}

	/**
	 * Leaves ts at 0 and dirId at null.
	 */
	public AttachmentRequestPacket(int start, int size, String owner) {
		this.start = start;
		this.size = size;
		this.owner = owner;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public String getDirId() {
		return dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}
}
