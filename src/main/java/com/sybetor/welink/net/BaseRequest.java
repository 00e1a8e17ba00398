package com.sybetor.welink.net;

abstract public class BaseRequest {
	/** http form posting */
	public static final String HTML_CONTENT_TYPE = "text/html";
	/** Multi-part form data posting.  Used for file uploads for example. */
	public static final String MULTIPART_CONTENT_TYPE = "multipart/form-data";

	/**
	 * Indices 0..19 hold 0, 1, 1, 2, 3, 5, 8 ... 4181. getTimeout reads index timeoutIndex + 2, so
	 * timeoutIndex must stay within 0..17.
	 */
	static int [] FIBONACCI = new int [20];
	/** generate fibonacci series */
	static {
	   for(int i = 0; i < FIBONACCI.length; ++i)
	      FIBONACCI[i] = i < 2 ? i : FIBONACCI[i-2] + FIBONACCI[i-1];
	};
	
	protected MethodType method;
	/** the url to send the request to */
	private String url="";
	public boolean retryable;
	/** index into the fibonacci series used by getTimeout */
	int timeoutIndex;
	/** the the mime type of the body content */
	protected String contentType;
	/** the body to send in the request */
	protected byte [] body;
	
	protected ParameterList params;
	
	
	public BaseRequest(String url, ParameterList params) {
		this.params = params;
		this.url=url;
	}
	
	/**
	 * Build the url required for an HTTP request.  
	 * For POST and PUT the url is returned unchanged; for all other request
	 * types the parameters are appended to the end of the url as query parameters.
	 * @return the request url
	 */
	public String buildUrl() {
		// POST and PUT carry their parameters in the body, so only the other methods get a query
		// string.
		switch (getMethod()) {
		case POST:
		case PUT:
			return url;
		default:
			// URL-encode and build the url; add the parameters to the URL.
			StringBuilder s = new StringBuilder(url);
			if (params != null) {
				// A url with no '?' gets '?' appended. A url that already has a query not ending
				// in '&' gets '&' appended. A url ending in '?' gets no separator. Example:
				// "a?x=1" becomes "a?x=1&" + params.
				int qindex = url.indexOf('?');
				int l = s.length() - 1;
				if (qindex == -1)
					s.append('?');
				else if (qindex < l) {
					if (url.charAt(l) != '&')
						s.append('&');
				}
				s.append(params.urlEncode(true));
			}
			return s.toString();
		}
	}


	public MethodType getMethod() {
		return method;
	}


	public String getContentType() {
		return contentType;
	}


	public byte[] getBody() {
		return body;
	}
	
	public ParameterList getParams(){
		return params;
	}


	/** return the timeout in milliseconds, taken from the fibonacci series
	 * at timeoutIndex + 2 */
	protected int getTimeout() {
		// Example: timeoutIndex 0 gives FIBONACCI[2] * 1000 = 1000 ms, and timeoutIndex 3 gives
		// FIBONACCI[5] * 1000 = 5000 ms.
		return FIBONACCI[timeoutIndex+2] * 1000;
	}
	
}
