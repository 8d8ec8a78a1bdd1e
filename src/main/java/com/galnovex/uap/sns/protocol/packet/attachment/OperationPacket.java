/*
 * Abstract base for cloud disk operations. The operation value chooses create, delete, move or
 * rename, and owner, dirId, name and newDirId give its targets.
 */
package com.galnovex.uap.sns.protocol.packet.attachment;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Cloud disk operation on a file or directory.
 */
public abstract class OperationPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, as nothing here gives a default.
	 */
	private Operation operation;
	private String owner;
	private String dirId;
	private String name;
	/**
	 * Separate from dirId; nothing here checks it against the chosen operation.
	 */
	private String newDirId;

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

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

	public String getNewDirId() {
		return newDirId;
	}

	public void setNewDirId(String newDirId) {
		this.newDirId = newDirId;
	}

	/**
	 * Names the four operations that a packet's operation field can take.
	 */
	public enum Operation {
		create, delete, move, rename
	}
}
