// Stand-in for the chat SDK (com.easemob): groups kept JVM-wide in memory (the "server" and the local store
// are the same map). Changes that concern other members reach their group listeners through EMNotice.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();
	private long lastId;

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public void addGroupChangeListener(EMGroupChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
		EMNotice.flush();
	}

	public void removeGroupChangeListener(EMGroupChangeListener listener) {
		listeners.remove(listener);
	}

	List<EMGroupChangeListener> getGroupChangeListeners() {
		return listeners;
	}

	/** Nothing to read from disk: the groups live in memory for the whole JVM. */
	public void loadAllGroups() {
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** The groups the current user is a member of. */
	public synchronized List<EMGroup> getAllGroups() {
		String me = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values())
			if (group.hasMember(me))
				list.add(group);
		return list;
	}

	/** The current user's groups, as the server holds them (the same store here). */
	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		EMChatManager.getInstance().requireUser();
		return getAllGroups();
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return existing(groupId);
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	/** A new group owned by the current user, with the given members; its id is a fresh number. */
	public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites)
			throws EaseMobException {
		String me = EMChatManager.getInstance().requireUser();
		EMGroup group;
		synchronized (this) {
			lastId = Math.max(lastId + 1, System.currentTimeMillis());
			group = new EMGroup(String.valueOf(lastId), groupName, me, allowInvites);
			groups.put(group.getGroupId(), group);
		}
		addMembers(group, members, me, "");
		return group;
	}

	private EMGroup existing(String groupId) throws EaseMobException {
		EMGroup group = groups.get(groupId);
		if (group == null)
			throw new EaseMobException("group " + groupId + " does not exist");
		return group;
	}

	private EMGroup owned(String groupId) throws EaseMobException {
		EMGroup group;
		synchronized (this) {
			group = existing(groupId);
		}
		if (!group.getOwner().equals(EMChatManager.getInstance().requireUser()))
			throw new EaseMobException("only the owner may do this in group " + groupId);
		return group;
	}

	private void addMembers(EMGroup group, String[] users, String inviter, String reason) {
		if (users == null)
			return;
		for (String user : users) {
			synchronized (group) {
				if (group.hasMember(user) || group.barred.contains(user))
					continue;
				group.addMember(user);
			}
			EMNotice.post(user, EMNotice.Kind.INVITATION_RECEIVED, group.getGroupId(), group.getGroupName(), inviter,
					reason);
		}
	}

	/** The owner adds users to the group. */
	public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
		EMGroup group = owned(groupId);
		addMembers(group, newMembers, group.getOwner(), "");
	}

	/** A member invites users; only the owner may, unless the group allows invites. */
	public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws EaseMobException {
		String me = EMChatManager.getInstance().requireUser();
		EMGroup group;
		synchronized (this) {
			group = existing(groupId);
		}
		if (!group.hasMember(me) || !(group.isAllowInvites() || group.getOwner().equals(me)))
			throw new EaseMobException("no right to invite to group " + groupId);
		addMembers(group, beInvitedUsernames, me, reason);
	}

	/** The owner accepts a user's application to join. */
	public void acceptApplication(String username, String groupId) throws EaseMobException {
		EMGroup group = owned(groupId);
		synchronized (group) {
			if (group.barred.contains(username))
				throw new EaseMobException(username + " is barred from group " + groupId);
			group.addMember(username);
		}
		EMNotice.post(username, EMNotice.Kind.APPLICATION_ACCEPT, groupId, group.getGroupName(), group.getOwner());
	}

	/** The owner removes the user from the group; he hears it. */
	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		EMGroup group = owned(groupId);
		if (username.equals(group.getOwner()))
			throw new EaseMobException("the owner cannot be removed from group " + groupId);
		if (!group.hasMember(username))
			throw new EaseMobException(username + " is not in group " + groupId);
		group.removeMember(username);
		EMNotice.post(username, EMNotice.Kind.USER_REMOVED, groupId, group.getGroupName());
	}

	/** The owner removes the user and bars him: he cannot be added or admitted again. */
	public void blockUser(String groupId, String username) throws EaseMobException {
		EMGroup group = owned(groupId);
		if (username.equals(group.getOwner()))
			throw new EaseMobException("the owner cannot be barred from group " + groupId);
		synchronized (group) {
			group.barred.add(username);
		}
		if (group.hasMember(username)) {
			group.removeMember(username);
			EMNotice.post(username, EMNotice.Kind.USER_REMOVED, groupId, group.getGroupName());
		}
	}

	public void changeGroupName(String groupId, String changedGroupName) throws EaseMobException {
		owned(groupId).setGroupName(changedGroupName);
	}

	/** The current user leaves the group; the owner must dissolve it instead. */
	public void exitFromGroup(String groupId) throws EaseMobException {
		String me = EMChatManager.getInstance().requireUser();
		EMGroup group;
		synchronized (this) {
			group = existing(groupId);
		}
		if (me.equals(group.getOwner()))
			throw new EaseMobException("the owner cannot leave group " + groupId);
		group.removeMember(me);
		EMChatManager.getInstance().deleteConversation(groupId, true, true);
	}

	/** The owner dissolves the group; every other member hears it. */
	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		EMGroup group = owned(groupId);
		synchronized (this) {
			groups.remove(groupId);
		}
		EMChatManager.getInstance().deleteConversation(groupId, true, true);
		for (String member : group.getMembers())
			if (!member.equals(group.getOwner()))
				EMNotice.post(member, EMNotice.Kind.GROUP_DESTROY, groupId, group.getGroupName());
	}

	/** The current user stops receiving this group's messages. */
	public void blockGroupMessage(String groupId) throws EaseMobException {
		setBlocked(groupId, true);
	}

	public void unblockGroupMessage(String groupId) throws EaseMobException {
		setBlocked(groupId, false);
	}

	private void setBlocked(String groupId, boolean blocked) throws EaseMobException {
		String me = EMChatManager.getInstance().requireUser();
		EMGroup group;
		synchronized (this) {
			group = existing(groupId);
		}
		synchronized (group) {
			if (!group.hasMember(me))
				throw new EaseMobException("not a member of group " + groupId);
			if (blocked)
				group.blockedBy.add(me);
			else
				group.blockedBy.remove(me);
		}
	}
}
