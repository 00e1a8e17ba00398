/*
 * Describes the steps of one HTTPS exchange driven by a BaseRequest. These are opening a
 * connection for a URL, setting headers, writing form parameters or a body through the
 * connection's streams, and reading the reply into an HttpResponse2. CHARSET names the encoding
 * these steps share.
 */
package com.sybetor.welink.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public interface HttpConnectionHelper {
	
	String CHARSET = "UTF-8";

	HttpsURLConnection openConnection(String urlText) throws IOException;
	
	void writeBody(HttpsURLConnection connection,BaseRequest request) throws IOException;
	
	OutputStream getOutputStream(HttpsURLConnection connection) throws IOException;
	
	InputStream getInputStream(HttpsURLConnection connection)
			throws IOException;
	
	HttpResponse2 readResponse(HttpsURLConnection connection)
			throws IOException;
	
	void setRequestHeaders(HttpsURLConnection connection,BaseRequest request);
	
	void writeFormParams(HttpsURLConnection connection,BaseRequest request)
			throws IOException;
}
