/*
 * Sends the logged-in user's attention (follow) requests to the server and turns the JSON replies
 * into Attention, AttRelease and User objects. Each request method reads the user id from
 * UserPrefs, puts it with its other parameters into a map, and sends that map with a blocking
 * executeSync call on an HttpSender from BeanFactory. A reply counts as successful only when its
 * "code" field is "200". When parseAttentions reads the attention list, it also writes each
 * embedded release summary into the local attRelease table through AttReleaseDao. Most failures
 * show up as null or empty return values, and the stack trace is printed instead of the exception
 * being thrown to the caller.
 */
package com.sybetor.welink.attention.engine.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.engine.AttentionEngine;
import com.sybetor.welink.database.dao.impl.AttReleaseDao;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.net.NetServiceException;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.setting.dodate.User;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtentionEngineImpl implements AttentionEngine, BaseEngine{

	/**
	 * Only getAttentions assigns this field. The other methods declare a local variable with the
	 * same name, which hides the field.
	 */
	private UserPrefs loginUser;
	/**
	 * 获取当前登录用户的关注信息（"我的关注"界面显示）
	 * 发送sync同步发送请求
	 * @param start 开始索引
	 * @param end 结束索引
	 */
	@Override
	public List<Attention> getAttentions(Context context, int start, int end) {
		// Stays null if the request throws NetServiceException or if parseAttentions rejects the
		// reply.
		List<Attention> attentions = null;
		// BEGIN: 当前登录用户
		loginUser = UserPrefs.getInstance(context);
		
		// BEGIN: 封装参数
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid",loginUser.getUserId());
		// Paging bounds are sent as decimal strings; for example, start 0 and end 10 become "0"
		// and "10".
		parameters.put("start",start+"");
		parameters.put("end",end+"");
		
		// BEGIN: 指定连接服务器地址
		String URI = "focus/mysett.do";

		HttpSender sender = BeanFactory.createBean(HttpSender.class);
		try {
			String jsonString = sender.executeSync(parameters, URI);
			// Parsing here is not read-only: it also replaces the rows in the local attRelease
			// table for every release listed in the reply.
			attentions = parseAttentions(jsonString, context, loginUser.getUserId());
		} catch (NetServiceException e) {
			e.printStackTrace();
		}
		return attentions;
	}
	
	/**
	 * 解析关注列表
	 * @param json
	 * @param username 当前登录用户
	 * @return 成功返回关注列表，否则返回null
	 */
	public static List<Attention> parseAttentions(String json, Context context, String username) {
		List<Attention> errorBack = null;
		List<Attention> attentions = new ArrayList<Attention>();
		if (json != null) {
			JSONObject aJSONObject = JSON.parseObject(json);
			// The list is returned only when the code is "200" and "response" is not an empty
			// string. A null json or any other code returns null. An empty "data" array returns an
			// empty list, not null.
			if(aJSONObject.get("code").toString().equals("200") &&
					!aJSONObject.get("response").toString().equals("")) {
				JSONArray array = aJSONObject.getJSONObject("response").getJSONArray("data");
				for (int i = 0; i < array.size(); i++) {
					JSONObject object = array.getJSONObject(i);					
					// A null from parseAttention (unparseable time) is added to the list as is.
					Attention attention = parseAttention(object, context, username);
					attentions.add(attention);
				}
				return attentions;
			}
		}
		return errorBack;
	}
	
	/**
	 * 解析单条关注，并将其中的AttRelease写入数据库
	 * @param aJSONObject
	 * @return 时间解析失败返回null
	 */
	private static Attention parseAttention(JSONObject aJSONObject, Context context, String username) {
		Attention attention;
		try {
			attention = new Attention();
			attention.setCategory(aJSONObject.get("category").toString());
			//加时间信息转
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String attentionTime = aJSONObject.get("timestring").toString();
			Date attentionDate = f.parse(attentionTime);
			attention.setTime(attentionDate.getTime());
			String attentionNum = aJSONObject.get("settcount").toString();
			// A non-numeric "settcount" throws NumberFormatException. Only ParseException is
			// caught below, so this exception leaves the method.
			attention.setAttentionNum(Long.valueOf(attentionNum));
			attention.setAttribute(attentionNum);
			attention.setAttribute(aJSONObject.get("descr").toString());
			attention.setAttentionId(aJSONObject.get("sid").toString());
			attention.setPushcount(aJSONObject.getLong("pushcount"));
			attention.setUsername(username);
			//解析Info
			String info = aJSONObject.get("info").toString();
			// Embedded releases are read only when "info" is non-empty and contains a "[", meaning
			// it holds a JSON array.
			if(!info.equals("") && info.contains("[")){//信息不为空的时候
				JSONArray infoArray = JSON.parseArray(info);
				AttReleaseDao daoAR = new AttReleaseDao(context);
				for (int i = 0 ; i < infoArray.size(); i++) {
					AttRelease attRelease = new AttRelease();
					JSONObject infoObject = infoArray.getJSONObject(i);
					String attReleaseId = infoObject.get("iid").toString();
					String attReleaseHeadpath = infoObject.get("headpath").toString();
					String attReleaseTitle = infoObject.get("infotitle").toString();
					String attReleaseNick = infoObject.get("nick").toString();
					attRelease.setAttReleaseId(attReleaseId);
					attRelease.setAttReleaseHeadpath(attReleaseHeadpath);
					attRelease.setAttReleaseNick(attReleaseNick);
					attRelease.setAttReleaseTitle(attReleaseTitle);
					attRelease.setAttReleaseAttentionId(attention.getAttentionId());
					//按关注ID和发布ID查询本地记录
					List<AttRelease> attReleasesIn = daoAR.query("attRelease", null, "attReleaseAttentionId=? and attReleaseId=?", new String[]{attention.getAttentionId(), attReleaseId}, null, null, null);
					// Whether or not a row exists, the fresh server data ends up being the stored
					// row. An existing row is deleted first so that it is replaced, not
					// duplicated.
					if(attReleasesIn.size()==0){//本地没有则直接插入
						daoAR.insert(attRelease);
					} else {
						daoAR.delete("attRelease", "attReleaseAttentionId=? and attReleaseId=?", new String[]{attention.getAttentionId(), attRelease.getAttReleaseId()});//如果本地有 删除数据库 插入新数据
						daoAR.insert(attRelease);
						LogUtils.logInfo("修改了   22222222");
					}
					//赋值 添加给Attention
					if(i == 0){
						attention.setNewReleaseId1(attReleaseId);
					} else {
						attention.setNewReleaseId2(attReleaseId);
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			attention = null;
		}
		return attention;
	}

	/**
	 * 关注
	 * @param context 
	 * @param attention 关注实体
	 * @return 成功返回带有关注ID的关注实体，失败返回null
	 */
	@Override
	public Attention addAttention(Context context, Attention attention) {
		Attention analysisAttention = null;
		UserPrefs loginUser = UserPrefs.getInstance(context);

		Map<String, String> parameters = new HashMap<String, String>();
		String username = loginUser.getUserId();
		parameters.put("uid", username);
		// cid, descr, category and ptype are copied from the caller's Attention. "area" is always
		// sent empty.
		parameters.put("cid", attention.getCid());
		parameters.put("descr", attention.getAttribute());
		parameters.put("category", attention.getCategory());
		parameters.put("ptype", attention.getPtype());
		parameters.put("area", "");

		String url = "focus/remark.do";

		HttpSender sender = BeanFactory.createBean(HttpSender.class);
		try {
			String jsonString = sender.executeSync(parameters, url);
			JSONObject aJSONObject = JSON.parseObject(jsonString);
			String code = aJSONObject.get("code").toString();
			String message = aJSONObject.getString("message").toString();
			if(code.equals("200")){
				// The caller's object is updated and returned, not a copy, so the caller sees the
				// new id, time and username on its own instance too.
				analysisAttention = attention;
				JSONObject response = JSON.parseObject(aJSONObject.get("response").toString());
				String attentionId =  response.get("sid").toString();
				// "date" from the reply must be a numeric string; it becomes the attention time as
				// a long.
				Long attentionTime = Long.valueOf(response.get("date").toString());
				analysisAttention.setTime(attentionTime);
				analysisAttention.setAttentionId(attentionId);
				analysisAttention.setUsername(username);
				WerlinkApplication.getInstance().showError("关注成功");
			} else {
				// On a non-200 code the server's "message" is shown and the method returns null.
				WerlinkApplication.getInstance().showError(message);
			}
		} catch (Exception e) {
			analysisAttention = null;
			e.printStackTrace();
		}
		return analysisAttention;

	}

	/*
	Cancel
	 */
	@Override
	public String cancelAttention(Context context, Attention attention) {
		String jsonString = null;
		UserPrefs loginUser = UserPrefs.getInstance(context);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", loginUser.getUserId());
		String sid = attention.getAttentionId().toString();
		parameters.put("sid", sid);

		String URL = "focus/cancel.do";

		HttpSender sender = BeanFactory.createBean(HttpSender.class);
		try {
		jsonString = sender.executeSync(parameters, URL);
			JSONObject aJSONObject = JSON.parseObject(jsonString);
			String code = aJSONObject.get("code").toString();
			// For example, a reply with code "500" returns "" instead of the raw reply.
			if(!code.equals("200")){
				jsonString = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsonString = null;
		}
		return jsonString;

	}

	/**
	 * Re-follows an existing attention by its id. On code "200" it returns the same Attention
	 * unchanged; on any other code or an exception it returns null.
	 */
	@Override
	public Attention reremarkAttention(Context context, Attention attention) {
		Attention analysisAttention = null;
		UserPrefs loginUser = UserPrefs.getInstance(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid",loginUser.getUserId());
		parameters.put("sid",attention.getAttentionId().toString());

		String URI = "focus/reremark.do";

		HttpSender sender = BeanFactory.createBean(HttpSender.class);
		try {
			String jsonString = sender.executeSync(parameters, URI);
			JSONObject aJSONObject = JSON.parseObject(jsonString);
			String code = aJSONObject.get("code").toString();
			if(code.equals("200")){
				analysisAttention = attention;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return analysisAttention;

	}

	/**
	 * Returns "200" when the reply's code is "200". It returns null for any other code or if the
	 * JSON cannot be read.
	 */
	public static String checkResponseCode(String json) {
		String backCode = null;
		try {
			JSONObject aJSONObject = JSON.parseObject(json);
			backCode = aJSONObject.get("code").toString();
			if(!backCode.equals("200")){
				backCode = null;
			}
		}
		catch (Exception e){
			e.printStackTrace();
			backCode = null;
		}
		return backCode;
	}

	/**
	 * Asks the server to delete the attention. Returns "200" on success and null for any other
	 * code or a failure.
	 */
	@Override
	public String deleteAttention(Context context, Attention attention) {
		String backCode = null;
		UserPrefs loginUser = UserPrefs.getInstance(context);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid",loginUser.getUserId());
		String attentionId = attention.getAttentionId().toString();
		String cancel = "";
		if(attentionId.equals(null)){
			attentionId = cancel;
		}
		parameters.put("sid",attentionId);

		String URL = "focus/delsett.do";
		HttpSender sender = BeanFactory.createBean(HttpSender.class);
		
			try {
			String sid = sender.executeSync(parameters, URL);
			backCode = JSON.parseObject(sid).get("code").toString();
			if(!backCode.equals("200")){
				backCode = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			backCode = null;
		}
		return backCode;
	}

	/**
	 * Loads one page of releases posted under the given attention.
	 */
	@Override
	public List<AttRelease> getAttReleases(Context context, int start,
			int end, String attentionId) {
		List<AttRelease> attReleases = null;
		UserPrefs loginUser = UserPrefs.getInstance(context);

		//BEGIN: 封装参数
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", loginUser.getUserId());
		parameters.put("sid",attentionId);
		parameters.put("start",start+"");
		parameters.put("end",end+"");

		// BEGIN: 指定连接服务器地址
		String URI = "release/browseinfobysid.do";

		HttpSender sender = BeanFactory.createBean(HttpSender.class);
		try {
			String jsonString = sender.executeSync(parameters, URI);
			// Unlike parseAttentions, this parsing does not write to the local database.
			attReleases = parseAttReleases(jsonString, attentionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attReleases;
	}

	/**
	 * 解析AttRelease列表
	 * @param json
	 * @param attentionId 所属关注ID
	 * @return 成功返回AttRelease列表，否则返回null
	 */
	public static List<AttRelease> parseAttReleases(String json, String attentionId) {
		List<AttRelease> errorBack = null;
		List<AttRelease> attReleases = new ArrayList<AttRelease>();
		if (json != null) {
			JSONObject aJSONObject = JSON.parseObject(json);
			if(aJSONObject.get("code").toString().equals("200") &&
					!aJSONObject.get("response").toString().equals("")) {
				// Each "data" element becomes one AttRelease. Elements that fail to parse are
				// added as null.
				JSONArray array = aJSONObject.getJSONObject("response").getJSONArray("data");
				for (int i = 0; i < array.size(); i++) {
					JSONObject object = array.getJSONObject(i);					
					AttRelease attRelease = parseAttRelease(object, attentionId);
					attReleases.add(attRelease);
				}
				return attReleases;
			}
		}
		return errorBack;
	}

	/**
	 * 根据json解析单个AttRelease，不写入数据库
	 * @param json
	 * @param attentionId 所属关注ID
	 * @return 解析失败返回null
	 */
	public static AttRelease parseAttRelease(JSONObject json, String attentionId) {
		AttRelease attRelease = null;
		try {
			attRelease = new AttRelease();
			attRelease.setAttReleaseCategory(json.get("category").toString());
			attRelease.setUsername(json.get("uid").toString());
			attRelease.setAttReleaseArea(json.get("area").toString());
			attRelease.setAttReleaseAttribute(json.get("attr").toString());
			// The title is the value under the "标题" key of the map parsed from the "attr" string.
			// If that key is absent, the title is null.
			Map<?, ?> attributeMap = FieldMapParser.parseFieldMap(attRelease.getAttReleaseAttribute());
			String title = (String) attributeMap.get("标题");
			attRelease.setAttReleaseTitle(title);
			attRelease.setAttReleaseAttentionId(attentionId);

			// "purl" is expected to be a JSON array of objects, each with up to five image keys
			// purl0 to purl4. Every non-empty value is appended followed by a comma.
			String purls = json.get("purl").toString();
			StringBuffer pics = new StringBuffer();
			if(!purls.equals("")){
				JSONArray array = JSON.parseArray(purls);
				for(int i = 0; i < array.size(); i++){
					JSONObject object = array.getJSONObject(i);
					String picOne = object.getString("purl0");
					String picTwo = object.getString("purl1");
					String picThree = object.getString("purl2");
					String picFour = object.getString("purl3");
					String picFifth = object.getString("purl4");
					if (picOne != null && !picOne.equals("")) {
						pics.append(picOne + ",");
					}
					if (picTwo != null && !picTwo.equals("")) {
						pics.append(picTwo + ",");
					}
					if (picThree != null && !picThree.equals("")) {
						pics.append(picThree + ",");
					}
					if (picFour != null && !picFour.equals("")) {
						pics.append(picFour + ",");
					}
					if (picFifth != null && !picFifth.equals("")) {
						pics.append(picFifth + ",");
					}
				}
			}
			String picStrings = pics.toString();
			if(picStrings!=null && !picStrings.equals("")){
				// Drops the trailing comma; for example "a.jpg,b.jpg," becomes "a.jpg,b.jpg". With
				// no images, pics stays unset.
				String attReleasePics = picStrings.substring(0, picStrings.length()-1);
				attRelease.setAttReleasePics(attReleasePics);
			}
			String attReleasePos = json.get("pos").toString();
			attRelease.setAttReleasePos(attReleasePos);
			String attReleaseId = json.get("iid").toString();
			attRelease.setAttReleaseId(attReleaseId);
			// If "date" is missing, getLong gives null, so toString throws. The catch below then
			// returns null for the whole release.
			Long attReleaseTime = json.getLong("date");
			attRelease.setAttReleaseTime(attReleaseTime.toString());
			String attReleaseNick = json.get("nick").toString();
			attRelease.setAttReleaseNick(attReleaseNick);
			String attReleaseHeadpath = json.get("headpath").toString();
			attRelease.setAttReleaseHeadpath(attReleaseHeadpath);
			String attReleasePricetag = json.get("pricetag").toString();
			attRelease.setAttReleasePricetag(attReleasePricetag);
			attRelease.setUsername(json.get("uid").toString());

		} catch (Exception e) {
			e.printStackTrace();
			attRelease = null;
		}
		return attRelease;
	}

	/**
	 * 解析获取联系人列表
	 * 1.如果成功返回联系人列表
	 * 2.如果失败返回null
	 * 3.如果为空返回Size为0列表
	 *
	 * @param responseStr
	 * @return
	 */
	@Override
	public List<User> parseUsers(String responseStr) {
		// Starts as an empty list, so a 200 reply with an empty "response" returns size 0.
		List<User> errorBack = new ArrayList<User>();
		try {
			JSONObject aJSONObject = JSON.parseObject(responseStr);
			String code = aJSONObject.get("code").toString();
			if (code.equals("200")) {
				if(!aJSONObject.get("response").toString().equals("")){//防止空为null
					JSONArray array = aJSONObject.getJSONObject("response").getJSONArray("data");
					for(int i = 0; i < array.size(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						User user = parseUser(jsonObject);
						errorBack.add(user);
					}
				}
			} else {
				// Any code other than "200" returns null.
				errorBack = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorBack;
	}

	/**
	 * 解析通讯录联系人单个联系人
	 * @param jsonObject
	 * @return
	 */
	private User parseUser(JSONObject jsonObject) {
		// The User is returned even if a field is missing. Fields read before the failure are set
		// and the rest stay at their defaults.
		User user = new User();
		try {
			user.setUid(jsonObject.get("uid").toString());
			user.setHeadpath(jsonObject.get("headpath").toString());
			user.setNick(jsonObject.get("nick").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
}
