/*
 * Turns a JSON search response into Release objects using fastjson. parseReleases checks "code",
 * and only for "200" with an object "response" does it walk that object's "data" array. Each
 * element goes through parseRelease, which uses parsePictureUrls for the picture field. Every
 * other outcome yields null. Each Release also gets the current user's id from UserPrefs.
 */
package com.sybetor.welink.search.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.search.domain.Release;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseParser{
	@SuppressWarnings("unused")
	public static List<Release> parseReleases(String jsonData) {
	    if(JsonResponseUtils.isBlank(jsonData)){
	        return null;
	    }

		List<Release> list = new ArrayList<Release>();
		JSONObject jsonObj = JSON.parseObject(jsonData);
		Object code = jsonObj.get("code");
		String strCode = code.toString();
		JSONArray resArray = null;
		LogUtils.logInfo("返回码：" + strCode);
		if (strCode.equals("200")) {
			Object response = jsonObj.get("response");
			if (response instanceof JSONObject) {
				JSONObject data = jsonObj.getJSONObject("response");
				resArray = data.getJSONArray("data");
				for (int i = 0; i < resArray.size(); i++) {
					JSONObject object = resArray.getJSONObject(i);
					Release release = parseRelease(object);
					list.add(release);
				}
			} else {
				list = null;
			}
		} else if (strCode.equals("10090")) {
			list = null;
		} else {
			Object msg = jsonObj.get("message");
			String strMsg = msg.toString();
			list = null;
		}
		return list;
	}

	private static Release parseRelease(JSONObject object) {
		Release release = new Release();
		// The own username comes from local prefs; the other party's comes from the "uid" field.
		release.setUsername(UserPrefs.getInstance(WerlinkApplication.getInstance()).getUserId());
		release.setOtherUsername(object.getString("uid"));
		release.setReleaseId(object.getLong("iid"));
		release.setInterest(object.getString("interesttag"));
		release.setAttribute(object.getString("attr"));
		release.setTitle(object.getString("infotitle"));
		release.setProfessional(object.getString("protag"));
		release.setTime(object.getLong("date"));
		release.setCategory(object.getString("category"));
		release.setArea(object.getString("area"));
		release.setNickname(object.getString("nick"));
		release.setPictureUrls(parsePictureUrls(object.getString("purl")));
        release.setPriceType(object.getString("pricetag"));
		release.setReleaseHeader(object.getString("headpath"));
		release.setPos(object.getString("pos"));
		return release;
	}

    /**
     * purl is a JSON array string, and only its first object is read, for keys purl0 to purl4.
     * Non-empty values are kept in key order: [{"purl0":"a","purl1":"","purl2":"b"}] gives
     * ["a","b"]. A null or empty array gives an empty list, never null.
     */
    private static List<String> parsePictureUrls(String jsonPicture) {
        JSONArray jsonPicArray = JSON.parseArray(jsonPicture);
        List<String> list = new ArrayList<String>();
        if (jsonPicArray != null && jsonPicArray.size() != 0) {
			JSONObject objPic = jsonPicArray.getJSONObject(0);
			String url0 = objPic.getString("purl0");
			String url1 = objPic.getString("purl1");
			String url2 = objPic.getString("purl2");
			String url3 = objPic.getString("purl3");
			String url4 = objPic.getString("purl4");
			
			 if(url0 != null && !url0.equals("")){
				 list.add(url0);
			 }
			 if(url1 != null && !url1.equals("")){
				 list.add(url1);
			 }
			 if(url2 != null && !url2.equals("")){
				 list.add(url2);
			 }
			 if(url3 != null && !url3.equals("")){
				 list.add(url3);
			 }
			 if(url4 != null && !url4.equals("")){
				 list.add(url4);
			 }
        }

        return list;
    }
}
