/*
 * Sends POST requests through the shared WerlinkHttpClient and returns the raw response text.
 * executeSync first checks connectivity. It then copies the map into a ParameterList of text
 * parameters, sends it through executeList and passes the reply to the inherited handleResponse,
 * which can throw NetServiceException on a blank reply. executeAsync hands the same map and URL to
 * a SenderTask run on AppExecutors.EXECUTOR, which reports back through the given callback.
 */
package com.sybetor.welink.net;

import android.content.Context;
import android.widget.Toast;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * HttpSenders 类 对网络请求开始并最后获取最终的请求数据
 * 
 */
public class HttpSenders extends HttpSender implements BaseEngine{
	
	@Override
	public String execute() throws NetServiceException {
		return null;
	}
	
	public String executeStub(String url, String value) {
		return null;
	}
		
	/**
	 * 请求的最后一步，在这里开始打开并关闭网络连接
	 * @param param		参数的键值对
	 * @param server	服务器的地址
	 * @return			返回从服务器获取的json数据
	 */
	public String executeList(ParameterList param, String server) {
		// Passes no context and showToast false, so failures are swallowed without any toast and
		// an empty string comes back.
		return executeWithToast(param, server, null, false);
	}

	/**
	 * 同步网络请求方法
	 * @return
	 *  得到服务器的响应数据
	 */
	public String executeWithToast(ParameterList param, String server,
			Context context, boolean showToast) {
		try {
			return WerlinkHttpClient
					.getInstance()
					.execute(WerlinkHttpType.POST_METHOD, server, param, false, false);
		} catch (HttpRequestException e) {
			e.printStackTrace();
			if (showToast) {
				if (context != null) {
					Toast.makeText(context, "网络请求发生异常", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (WerlinkNetException e) {
			e.printStackTrace();
			if (showToast) {
				if (context != null) {
					Toast.makeText(context, "网络访问失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// After either caught failure an empty string is returned rather than null, so executeSync
		// still hands text to handleResponse.
		return "";
	}

	/* (non-Javadoc)
	 * @see com.sybetor.welink.net.HttpSender#executeSync(java.util.Map, java.lang.String)
	 */
	@Override
	public String executeSync(Map<String, String> ss, String url) throws NetServiceException {
		if(NetworkUtils.isNetworkAvailable(WerlinkApplication.getInstance())){
			Iterator<Map.Entry<String, String>> it = ss.entrySet().iterator();
			ParameterList param = new ParameterList();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				param.add(new ParameterList.TextParameter(key, value));
			}
			LogUtils.logInfo("请求的server：" + url);
			return handleResponse(executeList(param, url));
		}else {
			WerlinkApplication.getInstance().showError("网络不可用，请稍后再试");
			// With no network, the user sees an error and null is returned without any request
			// being made.
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.sybetor.welink.net.HttpSender#executeAsync(java.util.Map, java.lang.String, com.sybetor.welink.net.ResponseCallback)
	 */
	@Override
	public void executeAsync(Map<String, String> ss, String url,
			ResponseCallback callback) {
		SenderTask senderTask = new SenderTask(this, callback);
		senderTask.executeOnExecutor(AppExecutors.EXECUTOR, ss, url, callback);
	}

}
