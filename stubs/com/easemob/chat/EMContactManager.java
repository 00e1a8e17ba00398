// Stand-in for the chat SDK (com.easemob): contacts and blacklists per user, kept JVM-wide in memory.
// Invitations, agreements and deletions reach the other user's contact listener.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();

	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> invitations = new HashMap<String, Set<String>>();
	private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();
	private EMContactListener contactListener;

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public void setContactListener(EMContactListener listener) {
		contactListener = listener;
		EMNotice.flush();
	}

	public void removeContactListener() {
		contactListener = null;
	}

	EMContactListener getContactListener() {
		return contactListener;
	}

	private synchronized Set<String> contactsOf(String user) {
		Set<String> set = contacts.get(user);
		if (set == null)
			contacts.put(user, set = new LinkedHashSet<String>());
		return set;
	}

	private synchronized List<String> blackListOf(String user) {
		List<String> list = blackLists.get(user);
		if (list == null)
			blackLists.put(user, list = new ArrayList<String>());
		return list;
	}

	/** Asks username to become the current user's contact; he hears it with the reason. */
	public void addContact(String username, String reason) throws EaseMobException {
		String me = EMChatManager.getInstance().requireUser();
		if (username == null || username.length() == 0 || username.equals(me))
			throw new EaseMobException("cannot invite " + username);
		synchronized (this) {
			invitationsTo(username).add(me);
		}
		EMNotice.post(username, EMNotice.Kind.CONTACT_INVITED, me, reason);
	}

	private synchronized Set<String> invitationsTo(String user) {
		Set<String> set = invitations.get(user);
		if (set == null)
			invitations.put(user, set = new LinkedHashSet<String>());
		return set;
	}

	/** The invitee accepts a waiting invitation: the two become contacts of each other and the inviter hears it. */
	void accept(String invitee, String inviter) throws EaseMobException {
		synchronized (this) {
			if (!invitationsTo(invitee).remove(inviter))
				throw new EaseMobException("no invitation from " + inviter);
			contactsOf(invitee).add(inviter);
			contactsOf(inviter).add(invitee);
		}
		EMNotice.post(inviter, EMNotice.Kind.CONTACT_AGREED, invitee);
	}

	/** The invitee refuses: the invitation is dropped. */
	synchronized void refuse(String invitee, String inviter) {
		invitationsTo(invitee).remove(inviter);
	}

	/** Whether owner has put sender on the blacklist. */
	synchronized boolean isBlocked(String owner, String sender) {
		return blackListOf(owner).contains(sender);
	}

	/** The current user's contacts. */
	public synchronized List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(contactsOf(EMChatManager.getInstance().requireUser()));
	}

	public void deleteContact(String username) throws EaseMobException {
		String me = EMChatManager.getInstance().requireUser();
		synchronized (this) {
			contactsOf(me).remove(username);
			contactsOf(username).remove(me);
		}
		EMNotice.post(username, EMNotice.Kind.CONTACT_DELETED, me);
	}

	/** Blacklists the user; the contact is kept either way (both only matters to the server). */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		String me = EMChatManager.getInstance().requireUser();
		synchronized (this) {
			List<String> list = blackListOf(me);
			if (!list.contains(username))
				list.add(username);
		}
	}

	public synchronized List<String> getBlackListUsernames() {
		String me = EMChatManager.getInstance().getCurrentUser();
		return me == null ? new ArrayList<String>() : new ArrayList<String>(blackListOf(me));
	}

	public synchronized List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>(blackListOf(EMChatManager.getInstance().requireUser()));
	}

	/** Replaces the current user's blacklist with the given names. */
	public synchronized void saveBlackList(List<String> usernames) {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me == null)
			return;
		List<String> list = blackListOf(me);
		list.clear();
		if (usernames != null)
			list.addAll(usernames);
	}
}
