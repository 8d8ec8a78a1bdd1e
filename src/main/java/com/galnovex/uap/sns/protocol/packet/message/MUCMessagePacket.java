/*
 * Group-chat message packet that reuses the base constructors and adds a sequence value,
 * mucMessageVersion. It keeps its own type field, preset to groupchat, and overrides getType and
 * setType to use it, so getType reports groupchat while the base class's private type keeps its
 * default. equals and hashCode first defer to the base versions, which already compare that base
 * type, then add mucMessageVersion and this class's type.
 */
package com.galnovex.uap.sns.protocol.packet.message;

public class MUCMessagePacket extends AbstractMessagePacket {

	private static final long serialVersionUID = 4888708950168797429L;

	/**
	 * 消息类型
	 */
	private Type type = Type.groupchat;

	/**
	 * 消息序列号，服务器生成，同时用作消息排序
	 */
	private Long mucMessageVersion;

	public MUCMessagePacket() {
		super();
	}

	public MUCMessagePacket(String to, ContentType contentType, String content) {
		super(to, contentType, content);
	}

	public MUCMessagePacket(String to, String content) {
		super(to, content);
	}

	public MUCMessagePacket(String id, String from, String to,
			ContentType contentType, String content) {
		// The base five-argument form takes a sender and a receipt flag; this one takes an id
		// instead and fixes receipts to true.
		super(id, from, to, contentType, content, true);
	}

	public MUCMessagePacket(String id, String from, String to,
			ContentType contentType, String content, boolean receipts) {
		super(id, from, to, contentType, content, receipts);
	}

	public MUCMessagePacket(String id, String from, String to,
			ContentType contentType, String content, boolean receipts,
			Long dateline) {
		super(id, from, to, contentType, content, receipts, dateline);
	}

	/**
	 * @param id
	 * @param from
	 * @param to
	 * @param content
	 */
	public MUCMessagePacket(String id, String from, String to,
			MessageContent content) {
		// Receipts are fixed to true; the base constructor unpacks content and throws for an
		// unknown type code.
		super(id, from, to, true, content);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		MUCMessagePacket other = (MUCMessagePacket) obj;
		// mucMessageVersion may be null, and two nulls compare equal.
		if (mucMessageVersion == null) {
			if (other.mucMessageVersion != null)
				return false;
		} else if (!mucMessageVersion.equals(other.mucMessageVersion))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	public Long getMucMessageVersion() {
		return mucMessageVersion;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((mucMessageVersion == null) ? 0 : mucMessageVersion.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	public void setMucMessageVersion(Long mucMessageVersion) {
		this.mucMessageVersion = mucMessageVersion;
	}

	/**
	 * Writes only this class's field; the base class's type is not changed through this path.
	 */
	@Override
	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "MUCMessagePacket [type=" + type + ", mucMessageVersion="
				+ mucMessageVersion + ", contentType=" + contentType
				+ ", content=" + content + ", dateline=" + dateline
				+ ", receipts=" + receipts + ", packetVersion=" + packetVersion
				+ ", id=" + id + ", from=" + from + ", to=" + to + "]";
	}

}
