/*
 * GET request whose parameters buildUrl appends to the URL as a query string.
 */
package com.sybetor.welink.net;

public class GetRequest extends BaseRequest {

	public GetRequest(String url, ParameterList params) {
		super(url, params);
		method = MethodType.GET;
	}
	
}
