/*
 * Takes user info fetched for a conversation and builds a User whose uid and username are both the
 * name. It registers that User as MainActivity's header for the uid, removes it from the
 * application's contacts, and clears the adapter's request flag.
 */
package com.sybetor.welink.chat.ui.adapter;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.release.ui.activity.MainActivity;

//用户信息回调
class ConversationUserInfoCallback implements UserDataManager.UserInfoCallback {
	final ConversationAdapter adapter;

	ConversationUserInfoCallback(ConversationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onUserInfo(String name, String headpath, String nick) {
		User user = new User();
		user.headpath = headpath;
		user.uid = name;
		user.setNick(nick);
		user.setUsername(name);
		MainActivity.setContactHeader(user.uid, user);
		WerlinkApplication.instance.removeContact(user);
		adapter.headpathRequested = false;
	}
}
