/*
 * Talks to the user endpoints of the server and turns their JSON replies into a User or a short
 * status string. Each network method builds a parameter map, gets an HttpSender from BeanFactory
 * and calls executeSync, then parses the reply in the same call. getUser hands the reply to
 * parseUser, which takes the first record and passes it to toUser. Every parser reads the
 * top-level "code" field and treats "200" as success. They differ only in what they return
 * otherwise: an empty string for the change and update helpers, null for the parseCode variants,
 * or the "message" text for the parseMessage variants. No state is kept between calls.
 */
package com.sybetor.welink.setting.engine.imp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.setting.dodate.User;
import com.sybetor.welink.setting.engine.UserEngine;
import com.sybetor.welink.utils.BeanFactory;

import java.util.HashMap;
import java.util.Map;

public class UserEngineImpl implements BaseEngine,UserEngine {


	@Override
	public User getUser(String uid) {
		Map<String, String> params = null;
		HttpSender sender;
		// 处理返回数据 封装JSON
		User user = null;
		String result;
		params = new HashMap<String, String>();
		params.put("uid", uid);
		sender = (HttpSender) BeanFactory.createBean(HttpSender.class);
		try {
			result = sender.executeSync(params, "user/getinfo.do");
			user = parseUser(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Expects {"code":200,"response":{"data":[{...}]}} and uses only the first element of data. A
	 * null reply gives null, but a missing code, response or data key throws a
	 * NullPointerException out to the caller.
	 */
	public static User parseUser(String result) {
		User user = null;
		if (result != null) {
			JSONObject json = JSON.parseObject(result);
			Object object = json.get("code");
			// Comparing the code's text lets both a numeric 200 and the string "200" count as
			// success.
			if (object.toString().equals("200")) {
				JSONArray jsonArray = json.getJSONObject("response")
						.getJSONArray("data");
				if (0 < jsonArray.size()) {
					user = toUser(jsonArray.getJSONObject(0));
				}
			}
		}
		return user;
	}

	/**
	 * Copies each field into a new User, with professional becoming the career label. The thirteen
	 * keys from uid to professional are required: if any is absent or JSON null, get returns null,
	 * toString throws, and the catch returns null rather than a half-filled User.
	 */
	public static User toUser(JSONObject json) {
		User user = null;
		try {
			user = new User();
			user.setUid(json.get("uid").toString());
			user.setTele(json.get("tele").toString());
			user.setSex(json.get("sex").toString());
			user.setNick(json.get("nick").toString());
			user.setFans(json.get("fans").toString());
			user.setConcern(json.get("concern").toString());
			user.setHeadpath(json.get("headpath").toString());
			user.setPsign(json.get("psign").toString());
			user.setIntro(json.get("intro").toString());
			user.setCity(json.get("city").toString());
			user.setInterest(json.get("interest").toString());
			user.setAvartar(json.get("avartar").toString());
			user.setCareerLabel(json.get("professional").toString());
			// totalscore, note and relation are optional and stay unset when absent.
			if (json.containsKey("totalscore"))
				user.setTotalscore(json.getString("totalscore"));
			if (json.containsKey("note"))
				user.setNote(json.getString("note").toString());
			if (json.containsKey("relation"))
				user.setRelation(json.get("relation").toString());
		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}

	@Override
	public String changeNick(Context context ,String nick) {
		Map<String, String> params;
		HttpSender sender;
		// 处理返回数据 封装JSON
		String msg = null;
		String result;

		params = new HashMap<String, String>();
		params.put("uid",UserPrefs.getInstance(context).getUserId());
		params.put("nick", nick);
		sender = (HttpSender) BeanFactory.createBean(HttpSender.class);

		try {
			result = sender.executeSync(params, "user/changenick.do");
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}

	// 返回码为200时返回"200",否则返回空串,解析失败返回null
	public static String parseChangeResult(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}

	// 返回码为200时返回"200",否则返回空串,解析失败返回null
	public static String parseUpdateResult(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}

	@Override
	public String changePsign(Context context, String psign) {
		Map<String, String> params;
		HttpSender sender;
		// 处理返回数据 封装JSON
		String msg = null;
		String result;

		params = new HashMap<String, String>();
		params.put("uid",UserPrefs.getInstance(context).getUserId());
		params.put("psign", psign);
		sender = (HttpSender) BeanFactory.createBean(HttpSender.class);

		try {
			result = sender.executeSync(params, "user/changepsign.do");
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}

	@Override
	public String parseCode(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = null;
		}catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}

	@Override
	public String parseCodeQuiet(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	@Override
	public String parseCodeSilent(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	@Override
	public String getIsFans(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (msg.equals("200")) {
				// The response value is turned back into text and parsed again, so it must hold a
				// JSON object for this to succeed.
				JSONObject object = JSON.parseObject(json.get("response")
						.toString());
				msg = object.get("isfans").toString();
			} else {
				msg = json.get("message").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg = null;
		}

		return msg;
	}

	@Override
	public String parseMessage(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = json.get("message").toString();
		} catch (Exception e) {
			e.printStackTrace();
			msg = null;
		}

		return msg;
	}

	@Override
	public String parseMessageQuiet(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = json.get("message").toString();
		} catch (Exception e) {
			msg = null;
		}
		return msg;
	}

	@Override
	public String parseMessageSilent(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = json.get("message").toString();
		} catch (Exception e) {
			msg = null;
		}
		return msg;
	}

	@Override
	public String parseMessageOnly(String result) {
		String msg = null;
		try {
			JSONObject json = JSON.parseObject(result);
			msg = json.get("code").toString();
			if (!msg.equals("200"))
				msg = json.get("message").toString();
		} catch (Exception e) {
			msg = null;
		}
		return msg;
	}

}
