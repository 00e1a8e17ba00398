// Stand-in for the chat SDK (com.easemob): listener added with EMGroupManager.addGroupChangeListener; it
// hears the group changes other users make that concern the current user.
package com.easemob.chat;

public interface EMGroupChangeListener {
	void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

	void onUserRemoved(String groupId, String groupName);

	void onGroupDestroy(String groupId, String groupName);

	void onApplicationAccept(String groupId, String groupName, String accepter);
}
