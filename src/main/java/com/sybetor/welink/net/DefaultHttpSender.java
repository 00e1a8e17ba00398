/*
 * Maps each HTTP verb to the matching request object and hands it to the inherited execute, or to
 * executeRaw for postRaw. For HEAD, GET and DELETE, BaseRequest.buildUrl puts the parameters in
 * the URL. For POST and PUT, the parameters or given bytes become the body. The static block runs
 * before any request and turns off keep-alive on SDK levels below 8.
 */
package com.sybetor.welink.net;

import android.os.Build;

public class DefaultHttpSender extends FilePart {
	
    static {
		disableKeepAliveOnOldSdk();
	}

	private static void disableKeepAliveOnOldSdk() {
		// Build.VERSION.SDK is a string, so it is parsed before comparing; the property then
		// applies to every HttpURLConnection in the process.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}



	@Override
	public HttpResponse2 head(String urlStr, ParameterList params) throws  HttpRequestException, WerlinkNetException {
		return execute(new HeadRequest(urlStr, params));
	}
	
	
	@Override
	public HttpResponse2 get(String urlStr, ParameterList params) throws  HttpRequestException, WerlinkNetException {
		return execute(new GetRequest(urlStr, params));
	}



	@Override
	public HttpResponse2 post(String urlStr, ParameterList params,boolean retryable)
			throws HttpRequestException, WerlinkNetException {
		return execute(new PostRequest(urlStr, params,retryable));
	}
	

	/**
	 * Builds the same form POST as post() and differs only in going through executeRaw.
	 */
	public HttpResponse2 postRaw(String urlStr, ParameterList params,boolean retryable) throws HttpRequestException, WerlinkNetException{
		return executeRaw(new PostRequest(urlStr, params,retryable));
	}
	

	@Override
	public HttpResponse2 postBody(String urlStr, String contentType, byte [] body) throws HttpRequestException, WerlinkNetException {
		// Null params leave the URL unchanged, since buildUrl never appends for POST, and the
		// caller's bytes are sent as the body.
		return execute(new PostRequest(urlStr,null, contentType, body));
	}
	
	
	@Override
	public HttpResponse2 put(String urlStr, ParameterList params,String contentType, byte [] body) throws HttpRequestException, WerlinkNetException {
		return execute(new PutRequest(urlStr, params, contentType,body));
	}
	

	@Override
	public HttpResponse2 delete(String url, ParameterList params)
			throws HttpRequestException, WerlinkNetException {
		return execute(new DeleteRequest(url, params));
	}
	
}
