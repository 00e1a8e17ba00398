/*
 * Receives request results on the handler's looper thread and forwards them to the callback. Only
 * `what` 200 passes a body, as the text of `obj`; every other code passes null. The request id
 * from `arg1` is forwarded in all cases, and a null callback ignores the message.
 */
package com.sybetor.welink.http;

import android.os.Handler;
import android.os.Message;

/**
 * 接受请求返回值设置值控件
 * 
 * **/
class ResponseHandler extends Handler{
	
	private final HttpRequest.HttpCallback callback;
	
	ResponseHandler(HttpRequest.HttpCallback callback){
		super();
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(callback != null){
			if(msg.what == 200){
				if(msg.obj != null){
					String result = msg.obj.toString();
					callback.httpRequestCallBack(result,msg.arg1);
				}else{
					callback.httpRequestCallBack(null,msg.arg1);
				}
			}else{
				callback.httpRequestCallBack(null,msg.arg1);
			}
		}
	}
}
