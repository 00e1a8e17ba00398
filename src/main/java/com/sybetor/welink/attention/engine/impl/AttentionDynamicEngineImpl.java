/*
 * Asks the server for a user's attention dynamics and parses such replies into AttentionDynamic
 * objects. getAttentionDynamics sends the request synchronously but does not use the reply. The
 * static parseAttentionDynamics is a separate entry point that turns reply JSON into a list, with
 * parseAttentionDynamic handling each row.
 */
package com.sybetor.welink.attention.engine.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.attention.domain.AttentionDynamic;
import com.sybetor.welink.attention.engine.AttentionDynamicEngine;
import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.utils.BeanFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取用户关注动态
 *
 */
public class AttentionDynamicEngineImpl implements AttentionDynamicEngine, BaseEngine {

	/**
	 * 发送sync同步请求获取关注动态
	 * 响应不在此解析，始终返回null
	 * @param name 用户ID
	 * @param start 开始索引
	 * @param end 结束索引
	 */
	@Override
	public List<AttentionDynamic> getAttentionDynamics(String name, String start,String end) {
		//BEGIN: 封装参数
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid",name);
		// start and end are sent unchanged as the strings the caller supplies.
		parameters.put("start", start);
		parameters.put("end", end);

		//BEGIN: 指定连接服务器地址
		String URI = "focus/dynamicsettbyuid.do";

		HttpSender sender = BeanFactory.createBean(HttpSender.class);
		try {
			// The reply string is discarded; failures only print a stack trace.
			sender.executeSync(parameters, URI);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 解析关注动态列表
	 * @param json
	 * @param attentionUsername 所属用户
	 * @return 成功返回关注动态列表，否则返回null
	 */
	public static List<AttentionDynamic> parseAttentionDynamics(String json, String attentionUsername) {
		List<AttentionDynamic> errorBack = null;
		List<AttentionDynamic> attentionDynamics = new ArrayList<AttentionDynamic>();
		if (json != null) {
			JSONObject aJSONObject = JSON.parseObject(json);

			// A "200" reply always returns a list, which is empty when "response" is an empty
			// string. A null json or any other code returns null.
			if(aJSONObject.get("code").toString().equals("200")){
				if(!aJSONObject.get("response").toString().equals("")){
					JSONArray array = aJSONObject.getJSONObject("response").getJSONArray("data");
					for (int i = 0; i < array.size(); i++) {
						JSONObject object = array.getJSONObject(i);					
						AttentionDynamic dynamic = parseAttentionDynamic(object, attentionUsername);
						attentionDynamics.add(dynamic);
					}
				}return attentionDynamics;
			}
		}
		return errorBack;
	}

	/**
	 * 按行解析用户最新动态
	 * @param aJSONObject
	 * @return 
	 */
	private static AttentionDynamic parseAttentionDynamic(JSONObject aJSONObject, String attentionUsername) {
		// Fields are set in order. If a field is missing, the partly filled object is still
		// returned, with the later fields unset.
		AttentionDynamic dynamic = new AttentionDynamic();
		try {
			// Username is the owner passed in by the caller, while AttentionDynamicUserName comes
			// from the row's "uid".
			dynamic.setUsername(attentionUsername);
			dynamic.setAttentionDynamicUserName(aJSONObject.getString("uid"));
			dynamic.setAttentionDynamicnickName(aJSONObject.get("nick").toString());
			dynamic.setAttentionDynamicrNameHeadpath(aJSONObject.get("headpath").toString());
			dynamic.setAttentionDynamictime(aJSONObject.get("date").toString());
			dynamic.setAttentionDynamicId(aJSONObject.get("sid").toString());
			dynamic.setAttribute(aJSONObject.get("attr").toString());
			dynamic.setCategory(aJSONObject.get("category").toString());
			dynamic.setArea(aJSONObject.get("area").toString());
			dynamic.setType(aJSONObject.get("type").toString());
			dynamic.setInteresttag(aJSONObject.get("interesttag").toString());  // 兴趣标签
			dynamic.setProtag(aJSONObject.get("protag").toString());  // 行业标签
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dynamic;
	}




}
