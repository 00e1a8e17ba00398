/*
 * Static helpers that turn server JSON and input streams into strings, hobby lists and CareerLabel
 * structures. Career data arrives in two shapes. parseCareerLabel reads a flat object in which a
 * "职业" array names top categories and each name keys another array, three levels deep, and it
 * records the top-level index holding the user's saved career label. parseCareerLabelMap reads
 * nested objects whose keys form the three levels. Both build a LinkedHashMap from top category to
 * a list of single-entry maps, each mapping a second-level name to its third-level names, or to
 * null when there is none.
 */
package com.sybetor.welink.setting.media;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.setting.dodate.CareerLabel;
import com.sybetor.welink.setting.dodate.User;
import com.sybetor.welink.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//用户解析个人信息的解析类，获得user模型
public class UserDataParser {


	public static User parseUser(String jsonString){
		User user = new User();
		JSONObject jsonObject = JSONObject.parseObject(jsonString);
		String json = jsonObject.getString("data");

		return  user;
	}





	/*
	 * 接受收到的数据并解析成String类
	 */
	public static  String readStream(InputStream is) {
		// Bytes are collected in 1024-byte chunks and decoded as UTF-8 only once at the end, so
		// multi-byte characters split across chunks stay intact.
		try {
			BufferedInputStream bin = new BufferedInputStream(is);
			StringBuffer buffer = new StringBuffer();
			int len;
			byte[] buf = new byte[1024];

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			while ((len = bin.read(buf)) != -1) {
				bao.write(buf, 0, len);
			}
			// Closes the caller's stream on success.
			is.close();
			byte[] b = bao.toByteArray();
			String result = new String(b, "UTF-8");
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On IOException this fixed text is returned in place of the data, so callers always
		// receive a non-null string.
		return "流是空的";
	}


	/* 
	 * 兴趣的解析
	 */

	public static List<String>parseHobbies(String jsonString){
		// Example: {"兴趣":["a","b"]} gives ["a","b"], in array order.
		List<String>newHobbies=new ArrayList<String>();
		try {
			JSONObject jsonObject=JSON.parseObject(jsonString);
			JSONArray jsonArray=jsonObject.getJSONArray("兴趣");
			for (int i = 0; i < jsonArray.size(); i++) {
				String key=jsonArray.getString(i);
				LogUtils.logInfo(key);
				newHobbies.add(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing "兴趣" key, discards partial results and returns null
			// rather than an empty list.
			newHobbies = null;
		}
		return newHobbies;
	}

	/**
		 * 解析职业标签，并记录当前用户职业所在的一级分类位置
		 * */
		public static CareerLabel parseCareerLabel(String jsonString) {
			CareerLabel careerLabel = new CareerLabel();
			// LinkedHashMap keeps top categories in the order of the "职业" array.
			Map<String,  List<Map<String, ArrayList<String>>>> newCareerLabels2 = new LinkedHashMap<String, List<Map<String,ArrayList<String>>>>();
			try {
				JSONObject jsonObject = JSON.parseObject(jsonString);
				JSONArray jsonArray = jsonObject.getJSONArray("职业");
				for (int i = 0; i < jsonArray.size(); i++) {
					List<Map<String, ArrayList<String>>> map1s = new ArrayList<Map<String, ArrayList<String>>>();
					String key = jsonArray.getString(i);
					LogUtils.logInfo(key);
					// Each category name is itself a key in the same top-level object. Example:
					// {"职业":["IT"],"IT":["Dev","Ops"],"Dev":["Java"]} gives
					// {"IT":[{"Dev":["Java"]},{"Ops":null}]}.
					JSONArray jsonArray2 = jsonObject.getJSONArray(key);
				
					
					for (int j = 0; j < jsonArray2.size(); j++) {
						Map<String, ArrayList<String>> map2 = new LinkedHashMap<String, ArrayList<String>>(); 
						String key2 = jsonArray2.getString(j);
						LogUtils.logInfo("      "+key2);
						JSONArray jsonArray3 = jsonObject.getJSONArray(key2);
						
						
						
					// If the second-level name has its own array, the saved label is matched
					// against the third-level names; otherwise it is matched against the
					// second-level name itself.
					if (jsonArray3 != null) 
					{
						ArrayList<String> array3s = new ArrayList<String>();
						for (int k = 0; k < jsonArray3.size(); k++) {
							String key3 = jsonArray3.getString(k);
							LogUtils.logInfo("                    "+key3);
							
							array3s.add(key3);
							if (!UserPrefs.getInstance().getCareerlabel().equals("")) {
								if (key3.equals(UserPrefs.getInstance().getCareerlabel()) ) {
									// Stores the top-level index i, so when several categories
									// match, the last match wins; with no match the position keeps
									// CareerLabel's own value.
									careerLabel.setCareerPostion(i);
									
								}
							}
							
							
						}
						map2.put(key2, array3s);
						
					}else {
						if (!UserPrefs.getInstance().getCareerlabel().equals("")) {
							if (key2.equals(UserPrefs.getInstance().getCareerlabel()) ) {
								careerLabel.setCareerPostion(i);
				
							}
						}
						
						map2.put(key2, null);
					
					}
						
						
					map1s.add(map2);	
					}
					newCareerLabels2.put(key, map1s);
					
				}
			} catch (Exception e) {
				// After an exception the map keeps only the categories finished before it, and it
				// is still set on the result below.
				e.printStackTrace();
			}
			
			careerLabel.setMap2(newCareerLabels2);
			return careerLabel;
		}
		
		
		
		/**
		 * 按三级嵌套的json对象解析职业标签
		 * */
		public static CareerLabel parseCareerLabelMap(String jsonString) {
			CareerLabel careerLabel = new CareerLabel();
		
		
			
			Map<String,  List<Map<String, ArrayList<String>>>> newCareerLabels2 = new LinkedHashMap<String, List<Map<String,ArrayList<String>>>>();
			try {
				
				JSONObject jsonObject = JSON.parseObject(jsonString);
				Set<Map.Entry<String, Object>> oneSet = jsonObject.entrySet();
				
				for (Map.Entry<String, Object> entry : oneSet) {
					List<Map<String, ArrayList<String>>> map1s = new ArrayList<Map<String, ArrayList<String>>>();
					LogUtils.logInfo("~~~"+entry.getKey());
					// Each value is turned back into text and parsed again. Example:
					// {"IT":{"Dev":{"Java":1},"Ops":""}} gives
					// {"IT":[{"Dev":["Java"]},{"Ops":null}]}.
					JSONObject jsonObject2 = JSON.parseObject(entry.getValue().toString());
					Set<Map.Entry<String, Object>> twoSet = jsonObject2.entrySet();
					
					for (Map.Entry<String, Object> entry2 : twoSet) {
						Map<String, ArrayList<String>> map2 = new LinkedHashMap<String, ArrayList<String>>(); 
						LogUtils.logInfo("   二级   "+entry2.getKey());
						
						String key2 = entry2.getValue().toString();
						// An empty-string value marks a second-level entry with no third level,
						// stored as null.
						if (!key2.equals("")) {
		
							JSONObject jsonObject3 = JSON.parseObject(key2);
							Set<Map.Entry<String, Object>> threeSet = jsonObject3.entrySet();
							
							ArrayList<String> array3s = new ArrayList<String>();
							
							for (Map.Entry<String, Object> entry3 : threeSet) {
						
							
								LogUtils.logInfo("    三级   "+entry3.getKey());
								
								// Only the third-level keys are kept; their values are ignored.
								array3s.add(entry3.getKey());
							
								
							}
							map2.put(entry2.getKey().toString(), array3s);
							
						}else {
					
							map2.put(entry2.getKey(), null);
						
						}
						
						
						map1s.add(map2);	
					}
					newCareerLabels2.put(entry.getKey(), map1s);
					
				}
			} catch (Exception e) {
				// After an exception only the categories completed before it remain in the result.
				e.printStackTrace();
			}
			
			careerLabel.setMap2(newCareerLabels2);
			return careerLabel;
		}

}
