/*
 * Parses the server's reply to a user search and passes uid, head path and nickname to the
 * caller's UserInfoCallback.
 */
package com.sybetor.welink;

import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.JsonResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*加载用户信息的响应*/
class SearchUserCallback implements HttpRequest.HttpCallback {
	final UserDataManager userDataManager;
	/*请求响应*/
	private  final UserDataManager.UserInfoCallback callback;
	/*搜索的用户名*/
	private final String searchName;
	
	SearchUserCallback(UserDataManager userDataManager,UserDataManager.UserInfoCallback callback,String searchName) {
		this.userDataManager = userDataManager;
		this.callback = callback;
		this.searchName = searchName;
	}

	@Override
	public void httpRequestCallBack(String result, int requestCode) {
		String data=JsonResponseUtils.getResponseData(result);
		try {
			JSONObject object=new JSONObject(data);
			String headpath=object.optString(UserDataManager.HEADPATH_KEY);
			String nick=object.optString(UserDataManager.NICK_KEY);
			// If the reply has no uid, the searched name is reported instead; a missing headpath
			// or nick is reported as an empty string.
			callback.onUserInfo(object.optString(UserDataManager.UID_KEY, searchName), headpath, nick);
		} catch (JSONException e) {
			// Data that is not a JSON object reports all three values as null, so callers must
			// accept a null username.
			callback.onUserInfo(null, null, null);
			e.printStackTrace();
		}
	}

}
