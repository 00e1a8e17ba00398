/*
 * Sends one request over HTTPS and reads the whole reply into memory. execute and executeRaw loop
 * over send. send opens the connection, sets timeouts, method and headers, writes a body for POST
 * and PUT only, and reads the reply before disconnecting. The body is either a fixed-length byte
 * array or, when the parameters hold multipart entries, a chunked multipart/form-data stream. A
 * timeout of a retryable request raises its timeoutIndex and tries again; execute then turns an
 * error status into an exception.
 */
package com.sybetor.welink.net;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import com.sybetor.welink.utils.LogUtils;

/**
 * The base of the HTTP senders: builds an HttpsURLConnection for a {@link BaseRequest}, writes
 * its headers and body (form, raw body or multipart with files and streams) and reads the reply.
 * TLS is checked by the platform (default trust store, {@link AcceptAllHostnameVerifier} which
 * delegates to the platform host name verifier).
 */
public abstract class FilePart implements HttpConnectionHelper {

	private static final String TAG = "FilePart";
	/** Read timeout added to the connect timeout of a request. */
	private static final int READ_TIMEOUT = 15000;
	/** Connect timeout of a request that is not retried. */
	private static final int SINGLE_TIMEOUT = 10000;
	/** Number of attempts of a retryable request (its timeouts grow along the fibonacci series). */
	private static final int MAX_ATTEMPTS = 5;
	/**
	 * Marks the parts of every multipart body; the closing marker adds a trailing "--".
	 */
	private static final String BOUNDARY = "----WerlinkFormBoundary7MA4YWxkTrZu0gW";
	/**
	 * Multipart framing needs CRLF line ends.
	 */
	private static final String LINE_END = "\r\n";

	public ParameterList createParams() {
		return new ParameterList();
	}

	public abstract HttpResponse2 head(String urlStr, ParameterList params)
			throws HttpRequestException, WerlinkNetException;

	public abstract HttpResponse2 get(String urlStr, ParameterList params)
			throws HttpRequestException, WerlinkNetException;

	public abstract HttpResponse2 post(String urlStr, ParameterList params, boolean retryable)
			throws HttpRequestException, WerlinkNetException;

	public abstract HttpResponse2 postBody(String urlStr, String contentType, byte[] body)
			throws HttpRequestException, WerlinkNetException;

	public abstract HttpResponse2 put(String urlStr, ParameterList params, String contentType,
			byte[] body) throws HttpRequestException, WerlinkNetException;

	public abstract HttpResponse2 delete(String url, ParameterList params)
			throws HttpRequestException, WerlinkNetException;

	/** A PUT with the parameters as body. */
	public HttpResponse2 put(String urlStr, ParameterList params, boolean retryable)
			throws HttpRequestException, WerlinkNetException {
		return execute(new PutRequest(urlStr, params, retryable));
	}

	/**
	 * Sends the request; a retryable request that times out is sent again with a longer timeout.
	 * A reply with an HTTP error status throws HttpRequestException.
	 */
	public HttpResponse2 execute(BaseRequest request) throws HttpRequestException,
			WerlinkNetException {
		// Redirects are followed inside the connection, so this sees the final status; 400 and
		// above throw with that status.
		HttpResponse2 response = executeRaw(request);
		int status = response.getStatusCode();
		if (status >= 400) {
			throw new HttpRequestException("HTTP " + status + " for " + response.getUrl(), status,
					null);
		}
		return response;
	}

	/** Sends the request and returns the reply whatever its status. */
	public HttpResponse2 executeRaw(BaseRequest request) throws HttpRequestException,
			WerlinkNetException {
		// Each pass is one attempt. Starting from index 0, a retryable request that times out at
		// indexes 0 to 3 is sent again, and a timeout at index 4 ends with WerlinkNetException, so
		// there are at most 5 sends. The raised index stays on the request object.
		while (true) {
			try {
				return send(request);
			} catch (SocketTimeoutException e) {
				if (request.retryable && request.timeoutIndex + 1 < MAX_ATTEMPTS) {
					request.timeoutIndex++;
					LogUtils.logErrorWithTag(TAG, "timeout, retrying " + request.buildUrl());
					continue;
				}
				throw new WerlinkNetException("timeout: " + request.buildUrl(), e);
			} catch (MalformedURLException e) {
				// MalformedURLException is an IOException, so it has to be caught before the
				// general case below; other I/O errors are not retried.
				throw new HttpRequestException("bad url: " + request.buildUrl(), e);
			} catch (IOException e) {
				// String.valueOf turns a null message into "null".
				throw new WerlinkNetException(String.valueOf(e.getMessage()), e);
			}
		}
	}

	private HttpResponse2 send(BaseRequest request) throws IOException {
		HttpsURLConnection connection = openConnection(request.buildUrl());
		try {
			// A non-retryable request gets 10 s to connect and 25 s to read; a retryable one uses
			// its growing timeout, plus 15 s for the read.
			int connectTimeout = request.retryable ? request.getTimeout() : SINGLE_TIMEOUT;
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(connectTimeout + READ_TIMEOUT);
			connection.setRequestMethod(request.getMethod().name());
			setRequestHeaders(connection, request);
			MethodType method = request.getMethod();
			// GET, DELETE and HEAD send no body.
			if (method == MethodType.POST || method == MethodType.PUT)
				writeBody(connection, request);
			return readResponse(connection);
		} finally {
			// This runs after readResponse has copied the body into memory.
			connection.disconnect();
		}
	}

	@Override
	public HttpsURLConnection openConnection(String urlText) throws IOException {
		URLConnection connection = new URL(urlText).openConnection();
		if (!(connection instanceof HttpsURLConnection))
			throw new MalformedURLException("not an https url: " + urlText);
		HttpsURLConnection https = (HttpsURLConnection) connection;
		https.setHostnameVerifier(new AcceptAllHostnameVerifier());
		https.setUseCaches(false);
		https.setInstanceFollowRedirects(true);
		return https;
	}

	@Override
	public void setRequestHeaders(HttpsURLConnection connection, BaseRequest request) {
		connection.setRequestProperty("Accept-Charset", CHARSET);
		ParameterList params = request.getParams();
		if (params != null) {
			// Header parameters are set after Accept-Charset, so one of the same name replaces it.
			for (ParameterList.HeaderParameter header : params.getHeaderParams())
				connection.setRequestProperty(header.name, header.value);
		}
	}

	@Override
	public void writeBody(HttpsURLConnection connection, BaseRequest request) throws IOException {
		ParameterList params = request.getParams();
		// Multipart parameters win: the request's own body and content type are then not sent.
		if (params != null && params.hasMultiPart()) {
			writeFormParams(connection, request);
			return;
		}
		byte[] body = request.getBody();
		connection.setDoOutput(true);
		// The charset is appended to whatever type the request names.
		if (request.getContentType() != null)
			connection.setRequestProperty("Content-Type", request.getContentType() + "; charset="
					+ CHARSET);
		if (body == null)
			body = new byte[0];
		// A null body becomes zero bytes; the fixed length sends Content-Length and streams
		// without buffering.
		connection.setFixedLengthStreamingMode(body.length);
		OutputStream out = getOutputStream(connection);
		try {
			out.write(body);
			out.flush();
		} finally {
			out.close();
		}
	}

	/** Writes the parameters as multipart/form-data: text fields, files and streams. */
	@Override
	public void writeFormParams(HttpsURLConnection connection, BaseRequest request)
			throws IOException {
		connection.setDoOutput(true);
		// Chunked because the file sizes are not summed first; 0 picks the default chunk size.
		connection.setChunkedStreamingMode(0);
		connection.setRequestProperty("Content-Type", BaseRequest.MULTIPART_CONTENT_TYPE
				+ "; boundary=" + BOUNDARY);
		OutputStream out = getOutputStream(connection);
		try {
			// Parameters are written in list order; any kind other than text, file or stream is
			// skipped.
			for (ParameterList.Parameter p : request.getParams()) {
				if (p instanceof ParameterList.TextParameter) {
					ParameterList.TextParameter tp = (ParameterList.TextParameter) p;
					writeAscii(out, "--" + BOUNDARY + LINE_END
							+ "Content-Disposition: form-data; name=\"" + tp.name + "\""
							+ LINE_END + LINE_END);
					// A null value sends an empty field.
					if (tp.value != null)
						out.write(tp.value.getBytes(CHARSET));
					writeAscii(out, LINE_END);
				} else if (p instanceof ParameterList.FileParameter) {
					ParameterList.FileParameter fp = (ParameterList.FileParameter) p;
					// The file stream is opened and closed here; a stream parameter's stream is
					// read to its end but not closed here.
					InputStream in = new FileInputStream(fp.file);
					try {
						writePart(out, fp.name, fp.file.getName(), in);
					} finally {
						in.close();
					}
				} else if (p instanceof ParameterList.StreamParameter) {
					ParameterList.StreamParameter sp = (ParameterList.StreamParameter) p;
					writePart(out, sp.name, sp.fileName, sp.stream);
				}
			}
			writeAscii(out, "--" + BOUNDARY + "--" + LINE_END);
			out.flush();
		} finally {
			out.close();
		}
	}

	private void writePart(OutputStream out, String name, String fileName, InputStream in)
			throws IOException {
		StringBuilder head = new StringBuilder();
		head.append("--").append(BOUNDARY).append(LINE_END);
		head.append("Content-Disposition: form-data; name=\"").append(name)
				.append("\"; filename=\"").append(fileName).append("\"").append(LINE_END);
		// Files and streams always go as application/octet-stream, whatever their content.
		head.append("Content-Type: application/octet-stream").append(LINE_END).append(LINE_END);
		out.write(head.toString().getBytes(CHARSET));
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1)
			out.write(buffer, 0, len);
		writeAscii(out, LINE_END);
	}

	/**
	 * Despite the name, the text is encoded with CHARSET.
	 */
	private static void writeAscii(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(CHARSET));
	}

	@Override
	public OutputStream getOutputStream(HttpsURLConnection connection) throws IOException {
		return connection.getOutputStream();
	}

	@Override
	public InputStream getInputStream(HttpsURLConnection connection) throws IOException {
		// getResponseCode finishes sending the request and reads the status line.
		int status = connection.getResponseCode();
		if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
			// This may be null when the error reply has no body; readResponse then leaves the body
			// null.
			InputStream error = connection.getErrorStream();
			return error;
		}
		return connection.getInputStream();
	}

	@Override
	public HttpResponse2 readResponse(HttpsURLConnection connection) throws IOException {
		InputStream in = getInputStream(connection);
		byte[] body = null;
		if (in != null) {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1)
					bytes.write(buffer, 0, len);
				body = bytes.toByteArray();
			} finally {
				in.close();
			}
		}
		// Built before send disconnects the connection.
		return new HttpResponse2(connection, body);
	}
}
