/*
 * Handles the server's reply to a contact delete request and reports the outcome to the callback
 * carried in the DeleteRequest.
 */
package com.sybetor.welink;

import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

/*删除联系人网络请求*/
class DeleteContactCallback implements HttpRequest.HttpCallback {
	final UserDataManager userDataManager;
	private final UserDataManager.DeleteRequest request;
	
	
	DeleteContactCallback(UserDataManager userDataManager,UserDataManager.DeleteRequest request) {
		this.userDataManager = userDataManager;
		this.request = request;
	}
	@Override
	public void httpRequestCallBack(String result, int requestCode) {
		String resultCode=JsonResponseUtils.getResponseCode(result);
		// The 200 check runs only when a callback was given, and a non-200 reply calls nothing;
		// the log line below runs in every case.
		if(request.callback!=null)
		if("200".equals(resultCode)){
			/*解析返回成功没*/
			String data=JsonResponseUtils.getResponseData(result);
			// An empty data payload reports 0 and any other payload reports 1.
			if(JsonResponseUtils.isEmpty(data)){
				request.callback.onDeleteResult(0);
			}else{
				request.callback.onDeleteResult(1);
			}
		}
		LogUtils.logErrorWithTag("UserData", "删除成功：" + result);
	}

}
