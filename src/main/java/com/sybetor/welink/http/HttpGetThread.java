/*
 * Runs one HTTP GET on its own thread and posts the outcome to a `Handler`. `what` carries the
 * code: 200 with the body, 404, 500, 1 on timeout, or -1 for any other status or I/O failure.
 * `arg1` carries the request id and `obj` the body or message text.
 */
package com.sybetor.welink.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpGetThread extends Thread{
	//连接超时
	private static final int CONNECT_TIMEOUT = 30 * 1000;
	//读取超时
	private static final int SOCKET_TIMEOUT = 30 * 1000;
		
	private String url;
	private List<BasicNameValuePair> params;
	private int requestId;
	private Handler handler;
	
	public HttpGetThread(Handler handler,int requestId,String url,List<BasicNameValuePair> params){
		this.requestId =  requestId;
		this.handler = handler;
		this.url = url;
		this.params = params;
	}
	
	@Override
	public void run() {	
		// Catch order matters: `SocketTimeoutException` and `ClientProtocolException` are both
		// `IOException` subclasses, so they must precede the general catch.
		try {
			String fullUrl = url;
			// Appends encoded params with "?" or, if the URL already has a query, "&"; for example
			// "path?x=1" plus `k=v` gives "path?x=1&k=v".
			if (params != null && !params.isEmpty()) {
				fullUrl = url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "utf-8");
			}
			HttpGet httpGet = new HttpGet(fullUrl);
			// A new client per request, with 30-second connect and read timeouts applied to its
			// parameters.
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams param = httpClient.getParams();
			param.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
			param.setIntParameter(HttpConnectionParams.SO_TIMEOUT, SOCKET_TIMEOUT);
			HttpResponse resp = httpClient.execute(httpGet);
			if(HttpStatus.SC_OK == resp.getStatusLine().getStatusCode()){
				String result = EntityUtils.toString(resp.getEntity(), "utf-8");
				postResult(200,result);
			}else if(HttpStatus.SC_NOT_FOUND == resp.getStatusLine().getStatusCode()){
				postResult(404,"网络地址找不到");
			}else if(HttpStatus.SC_INTERNAL_SERVER_ERROR == resp.getStatusLine().getStatusCode()){
				postResult(500,"服务器已挂");
			}else{
				postResult(-1,"数据获取失败");
			}
		} catch (SocketTimeoutException e) {
			// 通信超时
			postResult(1,"网络超时");
		} catch (ClientProtocolException e) {
			// Protocol and other IO errors post the generic failure so the handler hears back.
			e.printStackTrace();
			postResult(-1,"数据获取失败");
		} catch (IOException e) {
			e.printStackTrace();
			postResult(-1,"数据获取失败");
		}
	}
	
	/**
	 * Each outcome sends exactly one message, so the handler hears back once per request.
	 */
	private void postResult(int what,Object result){
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = requestId;
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
