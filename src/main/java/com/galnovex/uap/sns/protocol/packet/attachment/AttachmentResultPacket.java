/*
 * Result for a directory listing. It echoes the directory and owner, adds ts, admin and code
 * values, and splits the content into file entries and subdirectory entries.
 */
package com.galnovex.uap.sns.protocol.packet.attachment;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.AttachmentItem;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.DirectoryItem;
import java.util.List;

/**
 * Content of a cloud disk directory.
 */
public class AttachmentResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private String dirId;
	private String owner;
	/**
	 * Boxed, so both stay null when absent. By contrast the primitive code reads 0 when unset.
	 */
	private Long ts;
	private Integer admin;
	/**
	 * An int, so an unset code cannot be told apart from a code of 0.
	 */
	private int code;
	/**
	 * Files and directories are separate lists, and either may be null on its own.
	 */
	private List<AttachmentItem> attachs;
	private List<DirectoryItem> dirs;

	public String getDirId() {
		return dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Long getTs() {
		return ts;
	}

	public void setTs(Long ts) {
		this.ts = ts;
	}

	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<AttachmentItem> getAttachs() {
		return attachs;
	}

	public void setAttachs(List<AttachmentItem> attachs) {
		this.attachs = attachs;
	}

	public List<DirectoryItem> getDirs() {
		return dirs;
	}

	public void setDirs(List<DirectoryItem> dirs) {
		this.dirs = dirs;
	}
}
