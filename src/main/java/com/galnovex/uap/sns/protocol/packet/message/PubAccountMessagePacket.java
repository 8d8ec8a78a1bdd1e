package com.galnovex.uap.sns.protocol.packet.message;

/**
 * 公共账号消息包
 *
 */
public class PubAccountMessagePacket extends AbstractMessagePacket {

	private static final long serialVersionUID = -4605973380492037423L;

	/**
	 * 是否广播消息
	 */
	private boolean broadcast = false;

	/**
	 * 消息类型
	 */
	private Type type = Type.pubaccount;

	public PubAccountMessagePacket() {
		super();
	}

	/**
	 * @param to
	 * @param contentType
	 * @param content
	 */
	public PubAccountMessagePacket(String to, ContentType contentType,
			String content) {
		super(to, contentType, content);
	}

	/**
	 * @param to
	 * @param content
	 */
	public PubAccountMessagePacket(String to, String content) {
		super(to, content);
	}

	/**
	 * @param from
	 * @param to
	 * @param contentType
	 * @param content
	 */
	public PubAccountMessagePacket(String from, String to,
			ContentType contentType, String content) {
		super(from, to, contentType, content);
	}

	/**
	 * @param from
	 * @param to
	 * @param contentType
	 * @param content
	 * @param receipts
	 */
	public PubAccountMessagePacket(String from, String to,
			ContentType contentType, String content, boolean receipts) {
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
	public PubAccountMessagePacket(String id, String from, String to,
			ContentType contentType, String content, boolean receipts) {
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
	public PubAccountMessagePacket(String id, String from, String to,
			ContentType contentType, String content, boolean receipts,
			Long dateline) {
		super(id, from, to, contentType, content, receipts, dateline);
	}

	/**
	 * @param id
	 * @param from
	 * @param to
	 * @param receipts
	 * @param content
	 */
	public PubAccountMessagePacket(String id, String from, String to,
			boolean receipts, MessageContent content) {
		// content must not be null, and its contentType must map to a ContentType or
		// IllegalArgumentException is thrown.
		super(id, from, to, receipts, content);
	}

	@Override
	public Type getType() {
		return this.type;
	}

	/**
	 * @return the broadcast
	 */
	public boolean isBroadcast() {
		return broadcast;
	}

	/**
	 * @param broadcast the broadcast to set
	 */
	public void setBroadcast(boolean broadcast) {
		this.broadcast = broadcast;
	}

	@Override
	public void setType(Type type) {
		this.type = type;
	}

}
