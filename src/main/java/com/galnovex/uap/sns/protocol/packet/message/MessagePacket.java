package com.galnovex.uap.sns.protocol.packet.message;

/**
 * 聊天消息数据包
 *
 */
public class MessagePacket extends AbstractMessagePacket {

	private static final long serialVersionUID = 7823850547936617454L;

	/**
	 * Defaults are type chat, contentType TEXT, receipts true, and no dateline.
	 */
	public MessagePacket() {
		super();
	}

	/**
	 * @param to
	 * @param contentType
	 * @param content
	 */
	public MessagePacket(String to, ContentType contentType, String content) {
		super(to, contentType, content);
	}

	/**
	 * @param to
	 * @param content
	 */
	public MessagePacket(String to, String content) {
		// The content is sent as TEXT, and from is left null.
		super(to, content);
	}

	/**
	 * @param from
	 * @param to
	 * @param contentType
	 * @param content
	 */
	public MessagePacket(String from, String to, ContentType contentType, String content) {
		// receipts defaults to true.
		super(from, to, contentType, content);
	}

	/**
	 * @param from
	 * @param to
	 * @param contentType
	 * @param content
	 * @param receipts
	 */
	public MessagePacket(String from, String to, ContentType contentType, String content, boolean receipts) {
		super(from, to, contentType, content, receipts);
	}

	/**
	 * @param id
	 * @param from
	 * @param to
	 * @param contentType
	 * @param content
	 * @param receipts
	 */
	public MessagePacket(String id, String from, String to, ContentType contentType, String content, boolean receipts) {
		super(id, from, to, contentType, content, receipts);
	}

	/**
	 * @param id
	 * @param from
	 * @param to
	 * @param contentType
	 * @param content
	 * @param receipts
	 * @param dateline
	 */
	public MessagePacket(String id, String from, String to, ContentType contentType, String content, boolean receipts, Long dateline) {
		super(id, from, to, contentType, content, receipts, dateline);
	}

	/**
	 * @param id
	 * @param from
	 * @param to
	 * @param receipts
	 * @param content
	 */
	public MessagePacket(String id, String from, String to,
			boolean receipts, MessageContent content) {
		// content must not be null, and its contentType must be a ContentType value, or
		// IllegalArgumentException is thrown. The dateline is copied from content.
		super(id, from, to, receipts, content);
	}
}
