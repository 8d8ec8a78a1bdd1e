/*
 * Unchecked exception for an invalid application state. It extends RuntimeException rather than
 * YYIMException, so it has no errno and a catch of YYIMException does not catch it.
 */
package com.galnovex.sns.im.exception;

public class YYIMIllegalAppStateException extends RuntimeException {
	private static final long serialVersionUID = -7239799714708013459L;

	public YYIMIllegalAppStateException() {
		super();
	}

	public YYIMIllegalAppStateException(String message) {
		super(message);
	}

	public YYIMIllegalAppStateException(String message, Throwable cause) {
		super(message, cause);
	}

	public YYIMIllegalAppStateException(Throwable cause) {
		super(cause);
	}

}
