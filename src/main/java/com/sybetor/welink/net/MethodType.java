package com.sybetor.welink.net;

/**
 * The HTTP method of a {@link BaseRequest}.
 */
public enum MethodType {
	/**
	 * name() is sent as the request method, so the constants must stay upper case.
	 */
	GET, POST, PUT, DELETE, HEAD;
}
