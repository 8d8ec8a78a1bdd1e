/*
 * Carries an error reply as a numeric code and a message on top of the inherited packet fields.
 * toString adds both to the inherited id, so a logged failure can be matched to its request.
 */
package com.galnovex.uap.sns.protocol.packet.error;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

/**
 * Error reply; its id is the id of the failed request.
 */
public class ErrorPacket extends BasicJumpPacket {

	private static final long serialVersionUID = 1L;

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [id=" + id + ", code=" + code + ", message=" + message + "]";
	}
}
