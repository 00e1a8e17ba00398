/*
 * Wraps a FilePart so it can be held as a request parameter.
 */
package com.sybetor.welink.net;

class FilePartWrapper extends RequestParameter {

	final FilePart file;

	FilePartWrapper(final FilePart file) {
		super();
		this.file = file;
	}

}
