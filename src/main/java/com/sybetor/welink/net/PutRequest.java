package com.sybetor.welink.net;

/**
 * retryable is passed only to urlEncodedBytes. With the second constructor, params are neither
 * encoded into the body nor added to the url.
 */
public class PutRequest extends BaseRequest {

	/**
	 * Build a http PUT with content type text/html; params, if present, are url-encoded into the body
	 */
	public PutRequest(String url, ParameterList params, boolean retryable) {
		super(url, params);
		method = MethodType.PUT;
		contentType = HTML_CONTENT_TYPE;
		if (params != null)
			body = params.urlEncodedBytes(retryable);
	}
	
	/**
	 * Builds a PUT request using the provided contentType and body
	 */
	public PutRequest(String url, ParameterList params, String contentType, byte [] body) {
		super(url, params);
		method = MethodType.PUT;
		this.contentType = contentType;
		this.body = body;
	}
}
