/*
 * Serializable cloud disk directory entry: id, name and a creation date.
 */
package com.galnovex.uap.sns.protocol.packet.attachment.entity;

import java.io.Serializable;

/**
 * Directory of the cloud disk.
 */
public class DirectoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dirId;
	private String name;
	/**
	 * Held as a long that defaults to 0, unlike AttachmentItem's Date.
	 */
	private long createDate;

	public String getDirId() {
		return dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
}
