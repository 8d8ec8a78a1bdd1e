/*
 * Checked exception for authentication failures, extending YYIMException. None of its constructors
 * takes an error code, so getErrno() stays 0, which is EXCEPTION_UNKNOWN.
 */
package com.galnovex.sns.im.exception;

public class YYIMAuthenException extends YYIMException{
	private static final long serialVersionUID = 6372609499423999456L;

	public YYIMAuthenException() {
		super();
	}

	/**
	 * @param message
	 */
	public YYIMAuthenException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public YYIMAuthenException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public YYIMAuthenException(Throwable cause) {
		super(cause);
	}

}
