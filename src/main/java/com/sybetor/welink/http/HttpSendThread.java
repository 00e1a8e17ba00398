/*
 * Runs one request through `HttpSender` on a pool thread and posts the result to a `Handler`. A
 * non-blank body is sent with `what` 200, a blank body or `NetServiceException` with 400 and "",
 * and any other exception with "" and `what` unset. `arg1` always carries the request id.
 */
package com.sybetor.welink.http;

import android.os.Handler;
import android.os.Message;

import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.net.NetServiceException;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.Map;

/**
 * HttpClient请求线程处理类
 * 
 * **/
public class HttpSendThread extends Thread{
	private String url;
	private Map<String, String> params;
	private int requestId;
	private Handler handler;
	
	public HttpSendThread(Handler handler,int requestId,String url,Map<String, String> params){
		this.requestId =  requestId;
		this.handler = handler;
		this.url = url;
		this.params = params;
	}
	
	@Override
	public void run() {	
		HttpSender httpSender = BeanFactory.createBean(HttpSender.class);
		// The message is obtained before the request so every path fills and sends this same
		// message.
		Message msg = handler.obtainMessage();
		try {
			String result = httpSender.executeSync(params, url);
			// Blank results are turned into a `NetServiceException`, so they share the 400 branch.
			if(JsonResponseUtils.isBlank(result)){
				throw new NetServiceException("网络返回数据为空");
			}else{
				msg.what = 200;
				msg.obj = result;
			}
		} catch (NetServiceException e) {
			msg.what = 400;
			msg.obj ="";
			e.printStackTrace();
		}catch (Exception e){
			// `what` is not assigned here; `ResponseHandler` treats anything other than 200 as a
			// failure.
			msg.obj ="";
		}
		msg.arg1 = requestId;
		handler.sendMessage(msg);
	}
}
