package com.sybetor.welink.net;

/**
 * Base of the wrappers that carry a part of a request (FilePartWrapper, StreamPartWrapper).
 */
abstract class RequestParameter {

	/** The form name of the part, if any. */
	String name;

	/**
	 * Leaves name null, for parts that need no form name.
	 */
	RequestParameter() {
	}

	RequestParameter(String name) {
		this.name = name;
	}
}
