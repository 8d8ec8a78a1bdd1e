/*
 * Checked exception for token failures, extending YYIMException. Its constructors take no error
 * code, so getErrno() returns 0 (EXCEPTION_UNKNOWN).
 */
package com.galnovex.sns.im.exception;

public class YYIMTokenException extends YYIMException {
	private static final long serialVersionUID = 6372609499423999456L;

	public YYIMTokenException() {
		super();
	}

	/**
	 * @param message
	 */
	public YYIMTokenException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public YYIMTokenException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public YYIMTokenException(Throwable cause) {
		super(cause);
	}

}
