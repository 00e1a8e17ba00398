/*
 * Completes the contact list begun by ContactLoadHandler. It parses the returned profile array and
 * puts each profile into the shared username-keyed map in place of its placeholder, setting its
 * header. It then builds the contact list from the whole map, including entries that got no
 * profile.
 */
package com.sybetor.welink.release.ui.activity;

import com.alibaba.fastjson.JSONArray;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FriendListCallback implements HttpRequest.HttpCallback {

	final ContactLoadHandler outer;
	private final Map users;

	FriendListCallback(ContactLoadHandler outer, Map users) {
		this.outer = outer;
		this.users = users;
	}

	@Override
	public void httpRequestCallBack(String jsonResult, int statusCode) {
		String fri = JsonResponseUtils.getResponseData(jsonResult);
		try {
			// With no response data nothing is built, so the contact list is not refreshed.
			if (fri != null) {
				JSONObject friends_dics = new JSONObject(fri);
				// The response data is an object whose "data" field holds the profile array, which
				// fastjson parses into Users.
				String friends = friends_dics.optString("data");
				List<User> users = JSONArray.parseArray(friends, User.class);
				LogUtils.logErrorWithTag("MainActivity",
						"好友列表数据：" + fri);
				for (User user : users) {
					// The username comes from the placeholder stored under the profile's uid, so
					// each returned uid must be one of the requested ids.
					user.setUsername(((User) this.users.get(user.uid))
							.getUsername());
					this.users.put(user.uid, user);
					MainActivity.setContactHeader(user.getUsername(), user);
				}
				MainActivity.buildContactList(this.users);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
