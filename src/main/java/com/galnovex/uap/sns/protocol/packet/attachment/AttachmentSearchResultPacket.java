/*
 * Result that carries the files found by a cloud disk search.
 */
package com.galnovex.uap.sns.protocol.packet.attachment;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.AttachmentItem;
import java.util.List;

/**
 * Cloud disk files found.
 */
public class AttachmentSearchResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; directories are not part of this result.
	 */
	private List<AttachmentItem> attachs;

	public List<AttachmentItem> getAttachs() {
		return attachs;
	}

	public void setAttachs(List<AttachmentItem> attachs) {
		this.attachs = attachs;
	}
}
