/*
 * Builds a request that keeps the base setup but is sent with the DELETE method.
 */
package com.sybetor.welink.net;

public class DeleteRequest extends BaseRequest {

	/**
	 * 
	 * @param servicePath      服务器的地址
	 */
	public DeleteRequest(String servicePath, ParameterList ps) {
		super(servicePath, ps);
		method = MethodType.DELETE;
	}

}
