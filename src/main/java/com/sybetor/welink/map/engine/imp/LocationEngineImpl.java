/*
 * Posts uid, lat, lon and posArea to the nearby/addpos.do endpoint through HttpSender and turns
 * the JSON reply into one string: "200" on success, otherwise the server's message. It returns
 * null for an empty reply or when any exception is thrown.
 */
package com.sybetor.welink.map.engine.imp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.map.engine.LocationEngine;
import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.utils.BeanFactory;

import java.util.HashMap;
import java.util.Map;

public class LocationEngineImpl implements LocationEngine, BaseEngine {

	@Override
	public String uploadPosition(String lat, String lon, String uid,
			String posArea) {
		Map<String, String> params = new HashMap<String, String>();
		String response;

		params.put("uid", uid);
		params.put("lat", lat);
		params.put("lon", lon);
		params.put("posArea", posArea);

		HttpSender httpSender = BeanFactory.createBean(HttpSender.class);
		try {
			response = httpSender.executeSync(params, "nearby/addpos.do");
			// An empty reply skips parsing and falls through to return null. A null reply, or a
			// reply with no "code" key, throws here or below; the catch turns that into null as
			// well.
			if (!response.equals("")) {
				JSONObject data = JSON.parseObject(response);
				String resultCode = data.get("code").toString();
				if (resultCode.equals("200")) {
					return resultCode;
				} else {
					// Any code other than "200" returns the message text, so callers can compare
					// the result with "200" to tell success from failure.
					return data.get("message").toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
