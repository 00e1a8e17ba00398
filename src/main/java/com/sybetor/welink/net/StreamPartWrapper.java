/*
 * Wraps a FilePart so it can be held as a request parameter.
 */
package com.sybetor.welink.net;

class StreamPartWrapper extends RequestParameter {

	final FilePart file;

	StreamPartWrapper(final FilePart file) {
		super();
		this.file = file;
	}

}
