package com.galnovex.sns.im.wallspace.entity;

/**
 * Result code and message of a wall-space (file service) request.
 */
public class ReceivedResult {

	private int code;
	private String message;

	public ReceivedResult() {
	}

	public ReceivedResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
