/*
 * Base checked exception that carries an optional numeric error code from YYIMErrorConsts next to
 * the usual message and cause. Only the constructors taking an int set that code.
 */
package com.galnovex.sns.im.exception;

public class YYIMException extends Exception implements YYIMErrorConsts {
	private static final long serialVersionUID = 6372609499423999456L;

	/**
	 * Stays 0 (EXCEPTION_UNKNOWN) when a constructor without an int parameter is used.
	 */
	private int errno = 0;

	public YYIMException() {
		super();
	}

	public YYIMException(int errno, String message) {
		super(message);
		this.errno = errno;
	}
	
	public YYIMException(int errno, String message, Throwable cause) {
		super(message, cause);
		this.errno = errno;
	}
	
	public YYIMException(int errno, Throwable cause) {
		super(cause);
		this.errno = errno;
	}

	public YYIMException(String message) {
		super(message);
	}

	public YYIMException(String message, Throwable cause) {
		super(message, cause);
	}

	public YYIMException(Throwable cause) {
		super(cause);
	}

	/**
	 * Returns 0 when no code was supplied.
	 */
	public int getErrno() {
		return errno;
	}

}
