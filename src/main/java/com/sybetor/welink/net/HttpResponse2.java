package com.sybetor.welink.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpResponse2 {
	
	/** the HTTP status code returned with the response */
	private int statusCode;
	/** the url that was requested*/
	private String url;
	/** the response header map */
	private Map<String,List<String>> headers;
	/** the body of the HTTP response */
	private byte [] body;
	
	
	/**
	 * If getResponseCode throws, statusCode stays 0 and url stays null, but headers and body are
	 * still set. body may be null.
	 */
	public HttpResponse2(HttpURLConnection connection, byte[] body) {		
		try {
			this.statusCode = connection.getResponseCode();
			this.url = connection.getURL().toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.headers = connection.getHeaderFields();
		this.body = body;
	}


	public int getStatusCode() {
		return statusCode;
	}


	public String getUrl() {
		return url;
	}


	public Map<String, List<String>> getHeaders() {
		return headers;
	}


	public byte[] getBody() {
		return body;
	}


	/**
	 * Decodes with the platform default charset. Returns null when there is no body.
	 */
	public String getBodyText() {
		return body!=null?new String(body):null;
	}

}
