package com.sybetor.welink.net;

/**
 * The network failed while a request was sent or its reply read (no connection, timeout, reset).
 */
public class WerlinkNetException extends Exception {

	private static final long serialVersionUID = 1L;

	public WerlinkNetException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace stays available.
	 */
	public WerlinkNetException(String message, Throwable cause) {
		super(message, cause);
	}
}
