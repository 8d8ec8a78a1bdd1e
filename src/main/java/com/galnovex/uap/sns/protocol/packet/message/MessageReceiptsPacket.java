/*
 * Receipt for a message, identified by that message's id, carrying a state code and a millisecond
 * timestamp. The id-taking constructor stamps the current time and rejects a null id. equals and
 * hashCode add the state and timestamp to the base comparison.
 */
package com.galnovex.uap.sns.protocol.packet.message;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

import java.util.Date;

/**
 * 消息回执数据包(服务器回执)
 *
 */
public class MessageReceiptsPacket extends BasicJumpPacket {

	private static final long serialVersionUID = 2485797353743604967L;

	/**
	 * 消息状态
	 */
	private Integer state;

	/**
	 * 消息发送时间时间戳毫秒
	 */
	private long dateline;

	/**
	 * 消息未到达
	 */
	public static final Integer STATE_NOT_ARRIVAL = 0;

	/**
	 * 消息已到达
	 */
	public static final Integer STATE_ARRIVAL = 1;
	
	/**
	 * 消息在线到达
	 */
	public static final Integer STATE_CLIENT_ARRIVAL = null;

	/**
	 * 消息已读
	 */
	public static final Integer STATE_READED = 2;

	/**
	 * Leaves state null and the timestamp at 0.
	 */
	public MessageReceiptsPacket() {
		super();
	}

	/**
	 * @param id
	 * @param from
	 * @param to
	 * @param state
	 */
	public MessageReceiptsPacket(String id, String from, String to,
			Integer state) {
		super(id, from, to, false);
		this.id = id;
		// Java requires the super call to come first, so the base constructor has already run with
		// the null id before this throws.
		if (id == null) {
			throw new IllegalArgumentException("invalid receipts message id: can not be null.");
		}
		// state may be null, which is the value of STATE_CLIENT_ARRIVAL. equals and hashCode treat
		// null as a value of its own.
		this.setState(state);
		// Stamped at construction, so two receipts for the same id built in different milliseconds
		// are not equal.
		this.setDateline(new Date().getTime());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		MessageReceiptsPacket other = (MessageReceiptsPacket) obj;
		if (dateline != other.dateline)
			return false;
		if (state == null) {
			if (other.state != null)
				return false;
		} else if (!state.equals(other.state))
			return false;
		return true;
	}

	/**
	 * @return the dateline
	 */
	public long getDateline() {
		return dateline;
	}

	/**
	 * @return the state
	 */
	public Integer getState() {
		return state;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (dateline ^ (dateline >>> 32));
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		return result;
	}

	/**
	 * @param dateline the dateline to set
	 */
	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(Integer state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "MessageReceiptsPacket [state=" + state + ", dateline="
				+ dateline + "]";
	}

}
