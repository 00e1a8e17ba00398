/*
 * Turns the version check reply into a ToggleState event on the default EventBus. It posts true
 * when the code is 200 and the response field is not an empty object, and false otherwise. A null
 * or empty body posts nothing.
 */
package com.sybetor.welink.release.ui.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.release.ToggleState;
import com.sybetor.welink.utils.LogUtils;

import de.greenrobot.event.EventBus;

class VersionCheckCallback implements HttpRequest.HttpCallback {

	final MainActivity activity;

	VersionCheckCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void httpRequestCallBack(String jsonResult, int statusCode) {
		LogUtils.logErrorWithTag(this.activity.logTag, "版本更新接口的jsonResult："
				+ jsonResult);
		if (jsonResult == null || jsonResult.equals(""))
			return;
		com.alibaba.fastjson.JSONObject object = JSON
				.parseObject(jsonResult);
		// code is compared through toString, so a numeric 200 and the string "200" both match.
		if (object.get("code").toString().equals("200")) {
			String flag = object.get("response").toString();
			LogUtils.logErrorWithTag(this.activity.logTag, "splash中的response："
					+ flag);
			// The test is on the response field's text, so {} gives false and any object with
			// content gives true.
			if (!flag.equals("{}")) {
				EventBus.getDefault().post(new ToggleState(true));
				LogUtils.logErrorWithTag(this.activity.logTag, "有新版本，通知侧滑菜单");
			} else {
				EventBus.getDefault().post(new ToggleState(false));
				LogUtils.logErrorWithTag(this.activity.logTag, "无新版本，通知侧滑菜单");
			}
		} else {
			EventBus.getDefault().post(new ToggleState(false));
			LogUtils.logErrorWithTag(this.activity.logTag, "无新版本，通知侧滑菜单");
		}
	}
}
