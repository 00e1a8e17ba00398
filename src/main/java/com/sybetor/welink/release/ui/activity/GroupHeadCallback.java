/*
 * Turns the group head reply into GroupEntity objects and hands the resulting map to the
 * application through setGroups. The reply data is an object whose keys are group ids and whose
 * values are head image paths. For {"g1":"p1"} the map gets g1 mapped to an entity with groupid g1
 * and group_headpath p1.
 */
package com.sybetor.welink.release.ui.activity;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GroupHeadCallback implements HttpRequest.HttpCallback {

	final ContactLoadHandler outer;

	GroupHeadCallback(ContactLoadHandler outer) {
		this.outer = outer;
	}

	@Override
	public void httpRequestCallBack(String jsonResult, int statusCode) {
		try {
			String result = JsonResponseUtils.getResponseData(jsonResult);
			LogUtils.logErrorWithTag("KEY_VALUE", jsonResult);
			// Missing reply data is raised as a JSONException, so it takes the same logging path
			// as malformed JSON and setGroups is not called.
			if (result != null) {
				JSONObject map = new JSONObject(result);
				Map group_heads = new HashMap<>();
				Iterator<String> iterator = map.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = map.optString(key);
					LogUtils.logErrorWithTag("KEY_VALUE", "key:"
							+ key + " value:" + value);
					GroupEntity group = new GroupEntity();
					group.groupid = key;
					group.group_headpath = value;
					group_heads.put(key, group);
				}
				WerlinkApplication.instance.setGroups(group_heads);
				LogUtils.logErrorWithTag("KEY_VALUE",
						"group_map.size:" + group_heads.size());
			} else
				throw new JSONException("获取群头像失败");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logErrorWithTag("KEY_VALUE",
					e.getMessage() + " 获取群头像失败");
		}
	}

}
