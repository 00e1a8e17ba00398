/*
 * HEAD request whose parameters buildUrl appends to the URL as a query string.
 */
package com.sybetor.welink.net;

public class HeadRequest extends BaseRequest {
	
	public HeadRequest(String url, ParameterList params) {
		super(url, params);
		method= MethodType.HEAD;
	}
}
