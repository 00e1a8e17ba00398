/*
 * Entry point for asynchronous HTTP requests: each call builds a `ResponseHandler` for the
 * callback and submits an `HttpSendThread` to the shared thread pool. The no-id variants use -1 as
 * the request id.
 */
package com.sybetor.welink.http;

import android.os.Handler;

import java.util.Map;

/**
 * 启动http连接请求发送线程
 * 
 * **/
public class HttpRequest {
	
	public static void sendRequest(String url,Map<String, String> params,HttpCallback callback,int requestId){
		// The handler binds to the calling thread's `Looper`, so callers must be on a looper
		// thread such as the main thread, and callbacks run there.
		Handler httpHandler =  createHandler(callback);	
		ThreadPoolManager.execute(new HttpSendThread(httpHandler,requestId, url, params));
		
	}

	// outTime 未被使用
	public static void sendRequestWithTimeout(String url,Map<String, String> params,HttpCallback callback,int requestId,long outTime){
		Handler httpHandler =  createHandler(callback);	
		ThreadPoolManager.execute(new HttpSendThread(httpHandler,requestId, url, params));
	}
	
	public static void sendRequestNoId(String url,Map<String, String> params,HttpCallback callback){
		sendRequest(url,params,callback,-1);
	}

	public static void sendRequestNoIdWithTimeout(String url,Map<String, String> params,HttpCallback callback,long outTime){
		sendRequestWithTimeout(url,params,callback,-1,outTime);

	}
	
	//请求回调接口
	public interface HttpCallback {
		/**
		 * `result` is null on any failure; `id` echoes the request id.
		 */
		void httpRequestCallBack(String result,int id);
	} 
	
	/*** Http请求反馈处理类 **/
	private static Handler createHandler(HttpCallback httpCallback){
		ResponseHandler handler = new ResponseHandler(httpCallback);
		return handler;
	}
}
