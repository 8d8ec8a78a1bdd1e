/*
 * Checked YYIMException subtype for message failures. Because no constructor passes a code, its
 * errno is always 0.
 */
package com.galnovex.sns.im.exception;

public class YYIMMessageException extends YYIMException{
	private static final long serialVersionUID = 6994237595877647894L;

	public YYIMMessageException() {
		super();
	}

	public YYIMMessageException(String message) {
		super(message);
	}

	public YYIMMessageException(String message, Throwable cause) {
		super(message, cause);
	}

	public YYIMMessageException(Throwable cause) {
		super(cause);
	}

}
