package com.galnovex.uap.sns.protocol.util.exception;

/**
 * Thrown when the bytes read from the stream do not start with a JUMP header.
 */
public class InvalidJumpPacketException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidJumpPacketException(String message) {
		super(message);
	}
}
