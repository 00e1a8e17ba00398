/*
 * Handles two kinds of message; other values of what are ignored. With what 1 it turns contact
 * usernames into placeholder Users and requests their profiles from user/getinfos.do.
 * FriendListCallback then fills that same map and builds the contact list. With what 2 it joins
 * all local group ids and requests their head images from friend/getgroupheads.do through
 * GroupHeadCallback.
 */
package com.sybetor.welink.release.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContactLoadHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			@SuppressWarnings("unchecked")
			List<String> usernames = (List<String>) msg.obj;
            java.util.Map users = new HashMap<>();
			StringBuffer phone = new StringBuffer();
			// An empty username list sends no request and builds an empty contact list at once.
			if (usernames.size() == 0)
				MainActivity.buildContactList(users);
			else {
				for (String uid : usernames) {
					phone.append(uid);
					// Ids are joined with "|" between them, so the usernames a, b, c give the uid
					// parameter a|b|c.
					if (!uid.equals(usernames.get(usernames.size() - 1)))
						phone.append("|");
					User user = new User();
					user.setUsername(uid);
					// Each placeholder holds only the username; FriendListCallback later copies it
					// onto the matching server profile.
					users.put(uid, user);
				}
				Map<String, String> params = new HashMap<>();
				params.put("uid", phone.toString());
				params.put("suid", UserDataManager.getInstance().account);
				HttpRequest.sendRequestNoId(
                        "user/getinfos.do", params, new FriendListCallback(this, users));
			}
		} else if (msg.what == 2) {
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			StringBuffer groupid = new StringBuffer();
			// With no groups no request is sent, and the group heads are left unchanged.
			if (groups.size() == 0)
				return;
			for (int i = 0; i < groups.size(); i++) {
				groupid.append(groups.get(i).getGroupId());
				// The same join is done by index here, so groups g1 and g2 give g1|g2.
				if (i != groups.size() - 1)
					groupid.append("|");
			}
			Map<String, String> params = new HashMap<>();
			LogUtils.logErrorWithTag("KEY_VALUE", groupid.toString());
			params.put("groupid", groupid.toString());
			HttpRequest.sendRequestNoId(
                    "friend/getgroupheads.do", params, new GroupHeadCallback(this));
		}
	}
}
