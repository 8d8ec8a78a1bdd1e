/*
 * Holds the fields shared by chat, group and public-account message packets on top of the basic
 * packet: content text, an integer content-type code, a send time, a receipt flag, a packet
 * version and a message type. The constructors that take arguments each chain down to the
 * seven-argument one, filling in a null id, a null sender, TEXT, receipts on and a null send time
 * where these are left out. The MessageContent overload unpacks its fields into that same path.
 * ContentType.valueOf maps a stored code back to a constant. equals and hashCode extend the base
 * ones over every field declared here.
 */
package com.galnovex.uap.sns.protocol.packet.message;

import com.galnovex.uap.sns.protocol.jump.version.VersionPacket;
import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

/**
 * 抽象消息数据包
 *
 */
public abstract class AbstractMessagePacket extends BasicJumpPacket implements
		VersionPacket {

	/**
	 * 消息内容类型
	 */
	public enum ContentType {

		/**
		 * 纯文本消息
		 */
		TEXT(0x02),

		/**
		 * 文件消息
		 */
		FILE(0x04),

		/**
		 * 图片消息
		 */
		IMAGE(0x08),

		/**
		 * 单条图文混合消息
		 */
		SINGLE_MIXED(0x10),

		/**
		 * 多条图文混合消息
		 */
		BATCH_MIXED(0x20),

		/**
		 * 语音消息
		 */
		AUDIO(0x40),

		/**
		 * 地理位置消息
		 */
		LOCATION(0x80),

		/**
		 * 分享图文消息
		 */
		SHARE(0x0100),

		/**
		 * 自定义类型
		 */
		CUSTOM(0x0200),

		/**
		 * 白板消息
		 */
		WHITEBOARD(0x0400);

		/**
		 * Single-bit code: TEXT is 0x02 and each later constant doubles the last, up to WHITEBOARD
		 * at 0x0400.
		 */
		int value;

		private ContentType(int value) {
			this.value = value;
		}

		/**
		 * Overloads the generated valueOf(String) to look up by code with a linear scan and exact
		 * match only. A combined value such as 0x06 (TEXT and FILE) or any unknown code throws
		 * IllegalArgumentException rather than returning null.
		 */
		public static ContentType valueOf(int value) {
			for (ContentType contentType : values()) {
				if (value == contentType.value()) {
					return contentType;
				}
			}
			throw new IllegalArgumentException(
					"Invalid contentType Value with resource " + value);
		}

		public final int value() {
			return value;
		}
	}

	/**
	 * 消息类型
	 *
	 */
	public enum Type {

		/**
		 * 用户间一对一聊天消息
		 */
		chat,

		/**
		 * 用户聊天室的聊天消息
		 */
		groupchat,

		/**
		 * 用户公共账号的聊天消息
		 */
		pubaccount;
	}

	private static final long serialVersionUID = 6015333466285676998L;

	/**
	 * 内容体的发送时间
	 */
	protected Long dateline;

	/**
	 * 内容类型
	 */
	protected int contentType = ContentType.TEXT.value();

	/**
	 * Private, so subclasses that keep their own type field and override getType and setType leave
	 * this one at chat; equals and hashCode here still read this field.
	 */
	private Type type = Type.chat;

	/**
	 * 包序列号
	 */
	protected long packetVersion;

	/**
	 * 是否需要服务器回执
	 */
	protected boolean receipts = true;

	/**
	 * 消息内容
	 */
	protected String content;

	public AbstractMessagePacket() {
		super();
	}

	public AbstractMessagePacket(String to, ContentType contentType,
			String content) {
		this(null, to, contentType, content);
	}

	public AbstractMessagePacket(String to, String content) {
		this(to, ContentType.TEXT, content);
	}

	public AbstractMessagePacket(String from, String to,
			ContentType contentType, String content) {
		this(from, to, contentType, content, true);
	}

	public AbstractMessagePacket(String from, String to,
			ContentType contentType, String content, boolean receipts) {
		this(null, from, to, contentType, content, receipts);
	}

	public AbstractMessagePacket(String id, String from, String to,
			ContentType contentType, String content, boolean receipts) {
		this(id, from, to, contentType, content, receipts, null);
	}

	public AbstractMessagePacket(String id, String from, String to,
			ContentType contentType, String content, boolean receipts,
			Long dateline) {
		super(id, from, to, true);
		// The super call may already have set an id; a null argument keeps that one instead of
		// overwriting it with null.
		this.id = id == null ? this.id : id;
		this.content = content;
		// Calling value() on a null contentType throws NullPointerException.
		this.contentType = contentType.value();
		this.receipts = receipts;
		// The send time may stay null; no current time is filled in here.
		this.dateline = dateline;
	}

	/**
	 * @param id
	 * @param from
	 * @param to
	 * @param receipts
	 * @param content
	 */
	public AbstractMessagePacket(String id, String from, String to,
			boolean receipts, MessageContent content) {
		// Takes only the type code, text and send time from content, so its extend field is not
		// carried over. An unknown type code makes ContentType.valueOf throw, and a null content
		// throws NullPointerException.
		this(id, from, to,
				ContentType.valueOf(content.getContentType()),
				content.getContent(),
				receipts, content.getDateline());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Exact class match, so a MessagePacket and a MUCMessagePacket with equal fields are never
		// equal; the cast below relies on this.
		if (getClass() != obj.getClass())
			return false;
		AbstractMessagePacket other = (AbstractMessagePacket) obj;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (contentType != other.contentType)
			return false;
		if (dateline == null) {
			if (other.dateline != null)
				return false;
		} else if (!dateline.equals(other.dateline))
			return false;
		if (packetVersion != other.packetVersion)
			return false;
		if (receipts != other.receipts)
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	public String getContent() {
		return content;
	}

	public int getContentType() {
		return contentType;
	}

	public Long getDateline() {
		return dateline;
	}

	/**
	 * Starts at 0 because no constructor sets it; it changes only through setPacketVersion.
	 */
	@Override
	public long getPacketVersion() {
		return packetVersion;
	}

	public Type getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Mixes the same fields that equals compares, so equal packets hash alike. 1231 and 1237
		// are the values Boolean.hashCode uses, and the shift-and-xor folds the long the way
		// Long.hashCode does.
		int result = super.hashCode();
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + contentType;
		result = prime * result
				+ ((dateline == null) ? 0 : dateline.hashCode());
		result = prime * result + (int) (packetVersion ^ (packetVersion >>> 32));
		result = prime * result + (receipts ? 1231 : 1237);
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	public boolean isReceipts() {
		return receipts;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Takes any int without checking it against ContentType.
	 */
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setDateline(Long dateline) {
		this.dateline = dateline;
	}

	@Override
	public void setPacketVersion(long packetVersion) {
		this.packetVersion = packetVersion;
	}

	public void setReceipts(boolean receipts) {
		this.receipts = receipts;
	}

	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "AbstractMessagePacket [type=" + type + ", contentType="
				+ contentType + ", content=" + content + ", dateline="
				+ dateline + ", receipts=" + receipts + ", packetVersion="
				+ packetVersion + ", id=" + id + ", from=" + from + ", to="
				+ to + "]";
	}

}
