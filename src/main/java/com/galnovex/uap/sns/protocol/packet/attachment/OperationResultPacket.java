/*
 * Result of one cloud disk operation. It holds a ts value and the affected directory or file
 * entry.
 */
package com.galnovex.uap.sns.protocol.packet.attachment;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.AttachmentItem;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.DirectoryItem;

/**
 * Result of a cloud disk operation.
 */
public class OperationResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so it reads 0 when unset.
	 */
	private long ts;
	/**
	 * Each entry reference is null unless set.
	 */
	private DirectoryItem directory;
	private AttachmentItem attach;

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public DirectoryItem getDirectory() {
		return directory;
	}

	public void setDirectory(DirectoryItem directory) {
		this.directory = directory;
	}

	public AttachmentItem getAttach() {
		return attach;
	}

	public void setAttach(AttachmentItem attach) {
		this.attach = attach;
	}
}
