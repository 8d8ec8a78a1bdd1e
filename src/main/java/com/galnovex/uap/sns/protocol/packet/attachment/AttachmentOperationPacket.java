/*
 * Cloud disk operation on one file, adding the file's attach id to the shared operation fields.
 */
package com.galnovex.uap.sns.protocol.packet.attachment;

/**
 * Operation on a cloud disk file.
 */
public class AttachmentOperationPacket extends OperationPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, since no constructor takes it.
	 */
	private String attachId;

	public String getAttachId() {
		return attachId;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}
}
