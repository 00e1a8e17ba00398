package com.sybetor.welink.net;

/**
 * The request could not be made or the server refused it (bad url, HTTP error status).
 */
public class HttpRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The HTTP status of the reply, or -1 when no reply was received. */
	private final int statusCode;

	public HttpRequestException(String message) {
		this(message, -1, null);
	}

	public HttpRequestException(String message, Throwable cause) {
		this(message, -1, cause);
	}

	/**
	 * FilePart.execute passes the HTTP status (400 or above); the shorter constructors record -1.
	 */
	public HttpRequestException(String message, int statusCode, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
