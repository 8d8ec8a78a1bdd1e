/*
 * Checked exception for connection failures, extending YYIMException. None of its constructors
 * accepts an errno, so getErrno() returns 0 (EXCEPTION_UNKNOWN) unless a caller uses the base
 * class instead.
 */
package com.galnovex.sns.im.exception;

public class YYIMConnectException extends YYIMException{
	private static final long serialVersionUID = 6372609499423999456L;

	public YYIMConnectException() {
		super();
	}

	/**
	 * @param message
	 */
	public YYIMConnectException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public YYIMConnectException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public YYIMConnectException(Throwable cause) {
		super(cause);
	}

}
