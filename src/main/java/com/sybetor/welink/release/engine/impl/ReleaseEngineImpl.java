/*
 * Talks to the release endpoints: each instance method fills a parameter map, makes one blocking
 * HttpSender call and passes the JSON text to a static parser that builds Release objects. Code
 * 200 means success; the two list parsers also treat 10090 as an empty list and, for any other
 * code, show a fixed error message and return null. The current user id is read from UserPrefs for
 * request parameters and for the username field of parsed releases. Every instance method catches
 * and prints exceptions, so failure reaches callers as false, 0 or null.
 */
package com.sybetor.welink.release.engine.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.release.adapter.FieldMapParser;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.release.engine.ReleaseEngine;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseEngineImpl implements ReleaseEngine,BaseEngine {

	@Override
	public boolean deleteRelease(String releaseId) {
		try {
			UserPrefs prefs = UserPrefs.getInstance(WerlinkApplication.getInstance());
			HttpSender sender = BeanFactory.createBean(HttpSender.class);
			prefs.getUserId(); 
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("iid", releaseId.toString());
			String resultStr = sender.executeSync(paramsMap, "release/del.do");
			JSONObject resultJsonObj = JSON.parseObject(resultStr);
			String statusObj = resultJsonObj.get("code").toString();
			LogUtils.logInfo("返回码：" + statusObj);
			if(statusObj.equals("200")){
				return true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public Long recommitRelease(String releaseId) {
		try {
			UserPrefs prefs = UserPrefs.getInstance(WerlinkApplication.getInstance());
			HttpSender sender = BeanFactory.createBean(HttpSender.class);
			String userId = prefs.getUserId(); 
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid", userId);
			paramsMap.put("iid", releaseId.toString());
			String resultStr = sender.executeSync(paramsMap, "release/recommit.do");
			JSONObject resultJsonObj = JSON.parseObject(resultStr);
			String statusObj = resultJsonObj.get("code").toString();
			LogUtils.logInfo("返回码：" + statusObj);
			if(statusObj.equals("200")){
				Long refreshDate = resultJsonObj.getJSONObject("response").getLong("date");
				return refreshDate;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	@Override
	public List<Release> getDynamicReleases(Context context, int start, int end) {
		List<Release> releases = null;
		try {
			UserPrefs prefs = UserPrefs.getInstance(context);
			HttpSender sender = BeanFactory.createBean(HttpSender.class);
			String userId = prefs.getUserId(); 
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid", userId);
			paramsMap.put("start", start + "");
			paramsMap.put("end", end + "");
			String jsonStr = sender.executeSync(paramsMap, "release/dynamicinfobyuid.do");
			releases = parseDynamicReleases(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return releases;
	}

	@Override
	public Release getRelease(Context context, long id) {
		Release release = null;
		try {
			HttpSender sender = BeanFactory.createBean(HttpSender.class);
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("iid", id + "");
			String jsonStr = sender.executeSync(paramsMap, "release/inquery.do");
			release = parseReleaseDetail(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return release;
	}

	@Override
	public Release publishRelease(Context context, Map<String, String> parFormMap) {
		Release release = null;
		try {
			String jsonStr = BeanFactory.createBean(HttpSender.class).executeSync(parFormMap, "release/commit.do");
			release = parsePublishResult(jsonStr, parFormMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return release;
	}

	@Override
	public List<Release> getMyReleases(Context context, int start, int end) {
		List<Release> releases = null;
		try {
			UserPrefs prefs = UserPrefs.getInstance(context);
			HttpSender sender = BeanFactory.createBean(HttpSender.class);
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("uid", prefs.getUserId());
			paramsMap.put("start", start + "");
			paramsMap.put("end", end + "");
			String jsonStr = sender.executeSync(paramsMap, "release/myinfo.do");
			releases = parseMyReleases(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return releases;
	}
	
	/**
	 * Blank input gives null. Code 200 gives one full Release per data element, or an empty list
	 * when response is not a JSON object; 10090 gives an empty list; any other code shows an error
	 * and gives null.
	 */
	public static List<Release> parseDynamicReleases(String jsonStr) {
		List<Release> list = null;
		if (!JsonResponseUtils.isBlank(jsonStr)) {
			list = new ArrayList<Release>();
			JSONObject jsonObj = JSON.parseObject(jsonStr);
			Object statusObj = jsonObj.get("code");
			LogUtils.logInfo("返回码：" + statusObj.toString());
			if(statusObj.toString().equals("200")){
				if(jsonObj.get("response") instanceof JSONObject){
					JSONObject responsObj = jsonObj.getJSONObject("response");
					JSONArray bodyArray = responsObj.getJSONArray("data");
					for(int i = 0; i < bodyArray.size(); i++){
						JSONObject bodyComTemp = bodyArray.getJSONObject(i);
						Release releaseTemp = parseRelease(bodyComTemp);
						list.add(releaseTemp);
					}
				}
			} else if(statusObj.toString().equals("10090")){
				// 10090 时返回空列表
			} else {
				WerlinkApplication.getInstance().showError("加载失败，请稍后再试");
				list = null;
			}
		}
		return list;
	}
	
	// 从myinfo获取到的发单信息简要
	public static List<Release> parseMyReleases(String jsonStr){
		// Follows the same code rules as parseDynamicReleases, but each element goes through
		// parseReleaseSummary, and on code 200 an exception while reading the array keeps the
		// entries already added.
		List<Release> list = null;
		if (!JsonResponseUtils.isBlank(jsonStr)) {
			list = new ArrayList<Release>();
			// 转化为 JSONObject 类
			JSONObject jsonObj = JSON.parseObject(jsonStr);
			Object statusObj = jsonObj.get("code");
			if(statusObj.toString().equals("200")){
				
				try {
					JSONObject responsObj = jsonObj.getJSONObject("response");
					JSONArray bodyArray = responsObj.getJSONArray("data");
					for(int i = 0; i < bodyArray.size(); i++){
						JSONObject bodyComTemp = bodyArray.getJSONObject(i);
						Release releaseTemp = parseReleaseSummary(bodyComTemp);
						list.add(releaseTemp);
					}
				} catch (Exception e) {
					// 解析失败时返回已解析的部分
				}
			} else if(statusObj.toString().equals("10090")){
				// 10090 时返回空列表
			} else {
				WerlinkApplication.getInstance().showError("加载失败，请稍后再试");
				list = null;
			}
		}
		return list;
	}

	/**
	 * The limit is 4 * 1024 * 1024 = 4,194,304 bytes: a file of exactly that size returns false,
	 * one byte more returns true. A path that does not exist also returns true, so a missing file
	 * and an oversized one get the same answer.
	 */
	public static Boolean isFileTooLarge(String universalUri) {
		File file = new File(universalUri);
		if (file.exists()) {
			if ((file.length()) > 4 * 1024 * 1024) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	

	private static Release parseRelease(JSONObject bodyComJson){
		Release release = new Release();
		// username is always the signed-in user from UserPrefs, while otherUsername carries the
		// element's uid.
		release.setUsername(UserPrefs.getInstance(WerlinkApplication.getInstance()).getUserId());
		release.setOtherUsername(bodyComJson.getString("uid"));
		release.setReleaseId(bodyComJson.getString("iid"));
		release.setInterest(bodyComJson.getString("interesttag"));
		LogUtils.logInfo("设置的兴趣标签：" + bodyComJson.getString("interesttag"));
		release.setAttribute(bodyComJson.getString("attr"));
		release.setTitle(bodyComJson.getString("infotitle"));
		release.setProfessional(bodyComJson.getString("protag"));
		release.setTime(bodyComJson.getLong("date"));
		release.setCategory(bodyComJson.getString("category"));
		release.setArea(bodyComJson.getString("area"));
		release.setNickname(bodyComJson.getString("nick"));
		// purl arrives as JSON array text and becomes up to five URLs through parsePictureUrls.
		release.setPictureUrls(parsePictureUrls(bodyComJson.getString("purl")));
		release.setPriceType(bodyComJson.getString("pricetag"));
		release.setReleaseHeader(bodyComJson.getString("headpath"));
		release.setTagType(bodyComJson.getString("type"));
		release.setPos(bodyComJson.getString("pos"));
		return release;
	}
	
	// 此处是getMyReleases方法解析简要信息获取的发单
	private static Release parseReleaseSummary(JSONObject bodyComJson){
		// Builds the summary used for the user's own list: username is the current user and
		// otherUsername is empty.
		Release release = new Release();
		release.setCategory(bodyComJson.get("category").toString());
		release.setTitle(bodyComJson.get("infotitle").toString());
		String date = bodyComJson.get("date").toString();
		String refreshDate = bodyComJson.getString("refreshdate");
		String answerHeaderPath = bodyComJson.getString("headpath");
		LogUtils.logInfo("headPath的内容：" + answerHeaderPath);
		// headpath is expected as bracketed, quoted list text such as ["a.png","b.png"], which
		// parseAnswerHeaders strips and splits.
		release.setAnswerHeaders(parseAnswerHeaders(answerHeaderPath));
		// The shown time prefers refreshdate: date 500 with refreshdate 900 gives 900, while a
		// blank or missing refreshdate falls back to 500.
		if(JsonResponseUtils.isBlank(refreshDate)){
			release.setTime(Long.valueOf(date));
		} else {
			release.setTime(Long.valueOf(refreshDate));
		}
		
		release.setReleaseId(bodyComJson.getString("iid"));
		release.setUsername(UserPrefs.getInstance(WerlinkApplication.getInstance()).getUserId());
		release.setOtherUsername("");
		String commentNum = String.valueOf(bodyComJson.get("remarkcount"));
		String answerNum = String.valueOf(bodyComJson.get("answercount"));
		String shareNum = String.valueOf(bodyComJson.get("sharecount"));
		// Server nulls become the string "null" through String.valueOf and are mapped to 0.
		release.setCommentNum(commentNum.equals("null") ? 0 : Integer.valueOf(commentNum));
		release.setAnswerNum(answerNum.equals("null") ? 0 : Integer.valueOf(answerNum));
		release.setShareNum(shareNum.equals("null") ? 0 : Integer.valueOf(shareNum));
		return release;
	}

	/**
	 * A null reply returns null with no message. Code 200 builds a Release from the response's iid
	 * and date plus form fields and shows a success message; any other code shows the server's
	 * message text and returns null.
	 */
	public static Release  parsePublishResult(String jsonStr, Map<String,String> formMap) {
		Release release = null;
		if (null != jsonStr) {
			JSONObject bodyComJson = JSON.parseObject(jsonStr);
			Object statusObj = bodyComJson.get("code");
			if("200".equals(statusObj.toString())){
				JSONObject responsObj = bodyComJson.getJSONObject("response");
				release = new Release();
				release.setUsername(formMap.get("uid"));
				release.setOtherUsername("");
				release.setReleaseId(responsObj.getString("iid"));
				release.setTime(responsObj.getLong("date"));
				release.setCategory(formMap.get("catelogry"));
				String attr = formMap.get("attr");
				// The title sits between the 标题| marker and the first ^a; the +3 skips the
				// three-character marker. For attr 标题|Bike^a the start is 0 + 3 = 3 and the end is
				// 7, giving Bike. With no ^a the end is -1 and substring throws, which
				// publishRelease catches.
				release.setTitle(attr.substring(attr.indexOf("标题|") + 3, attr.indexOf("^a")));
				WerlinkApplication.getInstance().showError("发布成功");
			} else {
				String message = bodyComJson.get("message").toString();
				WerlinkApplication.getInstance().showError(message);
			}
		}
		return release;
	}
	
	/**
	 * Null for blank input or any code other than 200, with no error shown; on 200 every field is
	 * read from the response object.
	 */
	public static Release parseReleaseDetail(String jsonStr){
		Release release = null;
		if(!JsonResponseUtils.isBlank(jsonStr)){
			JSONObject jsonObj = JSON.parseObject(jsonStr);
			Object statusObj = jsonObj.get("code");
			if("200".equals(statusObj.toString())){
				JSONObject bodyComJson = jsonObj.getJSONObject("response");
				release = new Release();
				String userId = UserPrefs.getInstance(WerlinkApplication.getInstance()).getUserId();
				String uidInResponse = bodyComJson.getString("uid");
				// username is the current user in both branches; otherUsername is empty when the
				// response uid equals that user and holds the response uid otherwise.
				if(userId.equals(uidInResponse)){
					release.setUsername(uidInResponse);
					release.setOtherUsername("");
				} else {
					release.setUsername(userId);
					release.setOtherUsername(uidInResponse);
				}
				release.setCategory(bodyComJson.getString("category"));
				release.setTime(bodyComJson.getLong("date"));
				release.setArea(bodyComJson.getString("area"));
				release.setdType(bodyComJson.getInteger("dtype"));
				String attribute = bodyComJson.getString("attr");
				// The title is the 标题 entry of the parsed attr field map; the raw attr text is
				// kept as well.
				release.setTitle((String) FieldMapParser.parseFieldMap(attribute).get("标题"));
				release.setAttribute(attribute);
				release.setTextContent(bodyComJson.getString("content"));
				release.setPos(bodyComJson.getString("pos"));
				release.setpType(bodyComJson.getInteger("ptype"));
				release.setCid(bodyComJson.getString("cid"));
				release.setReleaseId(bodyComJson.getString("iid"));
				release.setNickname(bodyComJson.getString("nick"));
				release.setReleaseHeader(bodyComJson.getString("headpath"));
				// getIntValue yields 0 for a missing count, the same outcome parseReleaseSummary
				// reaches through its null check.
				release.setCommentNum(bodyComJson.getIntValue("remarkcount"));
				release.setAnswerNum(bodyComJson.getIntValue("answercount"));
				release.setShareNum(bodyComJson.getIntValue("sharecount"));
				release.setPriceType(bodyComJson.getString("pricetag"));
				release.setPictureUrls(parsePictureUrls(bodyComJson.getString("purl")));
			}
		}
		return release;
	}
	
	/**
	 * For ["a.png","b.png"] the brackets go, leaving "a.png","b.png" of 15 characters; the split
	 * gives two quoted pieces that become a.png and b.png.
	 */
	private static List<String> parseAnswerHeaders(String headPaths) {
		// 去掉前后的"["和"]"
    	String headPathStr = headPaths.substring(1, headPaths.length() - 1);
		List<String> answerHeaders = new ArrayList<String>();
		// Inner text of 10 characters or fewer counts as no headers and returns an empty list, so
		// a lone short path such as ["x.png"] yields nothing.
		if(null != headPathStr && headPathStr.length() > 10){
			// 使用","来分割headPath
			String [] result = headPathStr.split(",");
			if(result.length > 0 ){
				for(int i = 0; i < result.length; i++){
					String temp = result[i];
					// Removes each piece's first and last character, the surrounding quotes.
					String temp1 = (String) temp.subSequence(1, temp.length() - 1);
					answerHeaders.add(temp1);
					LogUtils.logInfo("解析出来的一条answerHeaderPath：" + temp1);
				}
			}
		}
		return answerHeaders;
	}

	/**
	 * 通过jsonStr解析获得图片地址List
	 */
	private static List<String> parsePictureUrls(String jsonStr) {
		// Only the first array element is read: its purl0 to purl4 keys give at most five URLs,
		// kept in key order with null and empty values skipped. A null or empty array gives an
		// empty list.
		JSONArray array = JSON.parseArray(jsonStr);
		List<String> urls = new ArrayList<String>();
		if (null == array || array.size() == 0) {
			return urls;
		}
		JSONObject obj = array.getJSONObject(0);
		String url1 = obj.getString("purl0");
		String url2 = obj.getString("purl1");
		String url3 = obj.getString("purl2");
		String url4 = obj.getString("purl3");
		String url5 = obj.getString("purl4");
		if (url1 != null && !url1.equals("")) {
			urls.add(url1);
		}
		if (url2 != null && !url2.equals("")) {
			urls.add(url2);
		}
		if (url3 != null && !url3.equals("")) {
			urls.add(url3);
		}
		if (url4 != null && !url4.equals("")) {
			urls.add(url4);
		}
		if (url5 != null && !url5.equals("")) {
			urls.add(url5);
		}
		return urls;
	}

}
