/*
 * Handles the HTTP reply to a contact lookup for an invite message. On a non-blank success reply
 * it builds a User keyed by the invite's sender and sets its header. It may store that contact,
 * then attaches it to the invite and saves the invite through MainActivity.
 */
package com.sybetor.welink.release.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.database.ContactDao;
import com.sybetor.welink.chat.data.InviteMessage;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

class AddContactCallback implements HttpRequest.HttpCallback {

	final MainActivity activity;
	
	private final InviteMessage message;
	private final int mode;

	AddContactCallback(MainActivity activity, InviteMessage message, int mode) {
		this.activity = activity;
		this.message = message;
		this.mode = mode;
	}

	@Override
	public void httpRequestCallBack(String jsonResult, int statusCode) {
		// A blank or unsuccessful reply is dropped with nothing logged: the invite is neither
		// updated nor saved.
		if (!JsonResponseUtils.isBlank(jsonResult)
				&& JsonResponseUtils.isSuccess(jsonResult)) {
			LogUtils.logErrorWithTag("AddContactActivity", "结果：" + jsonResult);
			User contact = JSONObject.parseObject(JsonResponseUtils.getResponseData(jsonResult), User.class);
			// Whatever username the reply carried is replaced by message.getFrom(), and uid is
			// copied from it, so the contact is keyed by the sender id.
			contact.setUsername(message.getFrom());
			contact.uid = contact.getUsername();
			MainActivity.setContactHeader(message.getFrom(), contact);
			// Only mode 888 adds the contact to the application list and the ContactDao store;
			// other modes only update and save the invite.
			if(mode == 888){
				//将用户添加进数据库
				WerlinkApplication.instance.addContact(contact);
				ContactDao dao = new ContactDao(WerlinkApplication.appContext);
				dao.saveContact(contact);
			}
			message.user = contact;
			// The invite is stamped with the time the lookup finished, not the time it was
			// received.
			message.setTime(System.currentTimeMillis());
			MainActivity.saveInviteMessage(activity, message);
		}
	}
}
