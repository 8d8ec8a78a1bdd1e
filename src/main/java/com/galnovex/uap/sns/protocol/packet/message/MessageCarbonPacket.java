/*
 * Copy of a chat message: the original sender stays the sender, the recipient is set to null and
 * the original recipient moves to receiver. Id, send time and type are copied and receipts forced
 * on; an unknown content type code throws IllegalArgumentException.
 */
package com.galnovex.uap.sns.protocol.packet.message;

public class MessageCarbonPacket extends AbstractMessagePacket {

	private static final long serialVersionUID = -3821645642052406367L;

	/**
	 * 消息接收人id
	 */
	private String receiver;

	public MessageCarbonPacket() {
		super();
	}

	public MessageCarbonPacket(MessagePacket packet) {
		super(packet.getFrom(), null, ContentType.valueOf(packet.getContentType()), packet.getContent());
		this.receiver = packet.getTo();
		this.dateline = packet.getDateline();
		this.setType(packet.getType());
		this.setReceipts(true);
		this.id = packet.getId();
	}

	/**
	 * @return the receiver
	 */
	public String getReceiver() {
		return receiver;
	}

	/**
	 * @param receiver the receiver to set
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
}
