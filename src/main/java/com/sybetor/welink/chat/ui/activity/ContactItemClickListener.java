/*
 * Routes a tap on a contact-list row by the tapped user's username. Two fixed pseudo-usernames
 * open the new-friends screen and the groups screen. Any other row opens that user's profile, or,
 * when the activity holds share content, forwards that content to the contact instead.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactlistActivity	activity	;

	ContactItemClickListener(ContactlistActivity contactlistActivity) {
		this.activity = contactlistActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's user at the tapped position decides the branch, and the same lookup is
		// repeated later for the profile intent.
		String username = activity.contactAdapter.getUser(position).getUsername();
		if("item_new_friends".equals(username)){
			User newFriends = WerlinkApplication.getInstance().getContacts().get("item_new_friends");
			// Zeroes the unread count on the entry in the application's contact map before the
			// screen opens.
			newFriends.setUnreadMsgCount(0);
			//进入申请与通知页面 
			activity.startActivity(new Intent(activity.context, NewFriendsMsgActivity.class));
			//清空提醒 
			MainActivity.hasPendingInvite = false;
		} else if ("item_groups".equals(username)) {
			//进入群聊 
			Intent intent = new Intent(activity.context, GroupsActivity.class);
			intent.putExtra("share", activity.shareContent);
			activity.startActivity(intent);
			// 如果是点击转发，进入群聊后直接关闭活动 
			if(activity.shareContent != null) {
				// Finishing here while forwarding means that going back from the groups screen
				// skips this contact list.
				activity.finish();
			}
		} else if (activity.shareContent == null) {
			//跳转 到个人信息页面 
			Intent intent = new Intent(activity.context,PersonalActivity.class);
			String userName = activity.contactAdapter.getUser(position).getUsername();
			intent.putExtra("name", userName);
			intent.putExtra("contact", 1);
			activity.startActivity(intent);
		} else {//转发时，执行以下代码
			activity.forwardToContact(position);
		}

	}

}
