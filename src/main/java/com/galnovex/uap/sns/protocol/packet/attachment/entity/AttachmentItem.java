/*
 * Serializable cloud disk file with id, name, size, creator, download count and creation date.
 */
package com.galnovex.uap.sns.protocol.packet.attachment.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * File of the cloud disk.
 */
public class AttachmentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attachId;
	private String name;
	/**
	 * A long, so sizes past the int range fit.
	 */
	private long size;
	private String creator;
	/**
	 * A long that defaults to 0.
	 */
	private long downloadCounts;
	/**
	 * A Date object that stays null unless set. DirectoryItem keeps its date as a long instead.
	 */
	private Date creationDate;

	public String getAttachId() {
		return attachId;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public long getDownloadCounts() {
		return downloadCounts;
	}

	public void setDownloadCounts(long downloadCounts) {
		this.downloadCounts = downloadCounts;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
}
