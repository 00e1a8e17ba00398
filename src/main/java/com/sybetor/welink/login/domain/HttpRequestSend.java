package com.sybetor.welink.login.domain;

import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.net.NetServiceException;
import com.sybetor.welink.utils.BeanFactory;

import java.io.Serializable;
import java.util.Map;

public class HttpRequestSend implements Serializable {
	/**
	 * Shared by all calls. If a request throws NetServiceException, null is returned.
	 */
	private static String result;

	/**
	 * Synchronous, so the calling thread blocks until the response arrives.
	 */
	public static String RequestPost(Map<String, String> request, String url) {
		HttpSender httpSender = BeanFactory.createBean(HttpSender.class);//只是新建一个HttpSender
		try {
			result = httpSender.executeSync(request, url);//这个过程包括请求和获得相应
		} catch (NetServiceException e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

}
