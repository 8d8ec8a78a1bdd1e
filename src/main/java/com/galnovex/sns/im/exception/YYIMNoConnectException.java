/*
 * Checked exception for operations attempted without a connection. Unlike the other YYIMException
 * subtypes here, it offers constructors that forward an error code to the base class.
 */
package com.galnovex.sns.im.exception;

public class YYIMNoConnectException extends YYIMException{
	private static final long serialVersionUID = 6372609499423999456L;

	public YYIMNoConnectException() {
		super();
	}

	/**
	 * Passes errno to the base class, so getErrno() returns it, for example ERROR_CONNECT_ERROR
	 * (4004).
	 */
	public YYIMNoConnectException(int errno, String message) {
		super(errno, message);
	}
	
	public YYIMNoConnectException(int errno, String message, Throwable cause) {
		super(errno, message, cause);
	}
	
	public YYIMNoConnectException(int errno, Throwable cause) {
		super(errno, cause);
	}

	public YYIMNoConnectException(String message) {
		super(message);
	}

	public YYIMNoConnectException(String message, Throwable cause) {
		super(message, cause);
	}

	public YYIMNoConnectException(Throwable cause) {
		super(cause);
	}

}
