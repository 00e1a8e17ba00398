package com.sybetor.welink.net;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpSender 抽象类 该类主要用来连接网络、处理http请求。
 * 
 * @see HttpSenders 该类的实现类
 * 
 */
public abstract class HttpSender implements BaseEngine {

	String tag = "HttpSender";

	public abstract String execute() throws NetServiceException;

	/**
	 * 执行同步网络请求操作
	 * @param ss 		参数
	 * @param url 		服务器地址
	 * @return			http 请求结果，是一个String类型的数据在外面转换成json格式的数据
	 */
	public abstract String executeSync(Map<String, String> ss, String url) throws NetServiceException;

	/**
	 * 执行异步网络请求操作
	 * @param ss		参数
	 * @param url		服务器地址
	 * @param callback	服务器响应回调函数
	 */
	public abstract void executeAsync(Map<String, String> ss, String url,
			ResponseCallback callback);

	/**
	 * 处理从服务器返回的数据，在这里需要对不同的请求结果在界面上提出提示信息
	 * @param resp		服务器返回的数据
	 * @return			返回服务器的数据
	 * @throws 			NetServiceException
	 */
	protected String handleResponse(String resp) throws NetServiceException {
		// Blank input shows an error and throws; any other body is returned unchanged, whatever
		// its code.
		LogUtils.logErrorWithTag(tag, "服务器返回内容：" + resp);
		if (JsonResponseUtils.isBlank(resp)) {
			WerlinkApplication.getInstance().showError("网络不可用，请稍后再试");
			throw new NetServiceException("服务器返回结果为空");
		} else {
			JSONObject jn = null;
			String code = null;
			// Unparseable JSON or a missing "code" field leaves code null, which takes the non-200
			// branch but matches neither special code.
			try {
				jn = new JSONObject(resp);
				code = jn.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtils.logErrorWithTag(tag, "测试版本更新服务器返回code："
					+ code);
			if (code == null || !code.equals("200")) {
				// Code 99999 shows the whole raw response text to the user as a message.
				if ("99999".equals(code)) {
					WerlinkApplication.getInstance().showMessage(resp);
					LogUtils.logErrorWithTag(tag, "测试版本更新服务器返回内容："
							+ resp);
				} else if ("10009".equals(code)) {
					// Forced logout runs only while logged in, so repeated 10009 replies do not
					// log out twice, even when they arrive on several threads at once.
					synchronized (WerlinkApplication.class) {
						if(WerlinkApplication.isLoggedIn){
							WerlinkApplication.getInstance().forceLogout();
						}
					}
				}
			}
		}
		return resp;
	}

}
