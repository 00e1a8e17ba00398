// Stand-in for the chat SDK (com.easemob): a group with id, name, owner and members, kept in memory by
// EMGroupManager; whether its messages are blocked is recorded per member.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
	private final String groupId;
	private final String owner;
	private final boolean allowInvites;
	private String groupName;
	private final List<String> members = new ArrayList<String>();
	final Set<String> blockedBy = new HashSet<String>();
	/** Users the owner has barred from the group (blockUser). */
	final Set<String> barred = new HashSet<String>();

	EMGroup(String groupId, String groupName, String owner, boolean allowInvites) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
		this.allowInvites = allowInvites;
		members.add(owner);
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getOwner() {
		return owner;
	}

	boolean isAllowInvites() {
		return allowInvites;
	}

	/** The members, owner first. */
	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	synchronized void addMember(String user) {
		if (!members.contains(user))
			members.add(user);
	}

	synchronized void removeMember(String user) {
		members.remove(user);
		blockedBy.remove(user);
	}

	synchronized boolean hasMember(String user) {
		return members.contains(user);
	}

	/** Whether the current user has blocked this group's messages. */
	public synchronized boolean isMsgBlocked() {
		return blockedBy.contains(EMChatManager.getInstance().getCurrentUser());
	}

	public boolean getMsgBlocked() {
		return isMsgBlocked();
	}
}
