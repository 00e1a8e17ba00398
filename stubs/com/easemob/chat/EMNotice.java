// Stand-in for the chat SDK (com.easemob): a contact or group change addressed to one user. It reaches
// that user's listeners at once when the user is logged in and listening, else it waits (JVM-wide) until
// the user logs in or registers a listener, as the server would deliver it later.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class EMNotice {
	enum Kind {
		CONTACT_INVITED, CONTACT_AGREED, CONTACT_DELETED, INVITATION_RECEIVED, USER_REMOVED, GROUP_DESTROY, APPLICATION_ACCEPT
	}

	private static final Map<String, List<EMNotice>> PENDING = new HashMap<String, List<EMNotice>>();

	private final Kind kind;
	private final String[] args;

	private EMNotice(Kind kind, String[] args) {
		this.kind = kind;
		this.args = args;
	}

	static synchronized void post(String user, Kind kind, String... args) {
		EMNotice notice = new EMNotice(kind, args);
		if (user.equals(EMChatManager.getInstance().getCurrentUser()) && notice.fire())
			return;
		List<EMNotice> queue = PENDING.get(user);
		if (queue == null)
			PENDING.put(user, queue = new ArrayList<EMNotice>());
		queue.add(notice);
	}

	/** Hands the current user's waiting notices to the listeners that are there now. */
	static synchronized void flush() {
		List<EMNotice> queue = PENDING.get(EMChatManager.getInstance().getCurrentUser());
		if (queue == null)
			return;
		for (Iterator<EMNotice> it = queue.iterator(); it.hasNext();)
			if (it.next().fire())
				it.remove();
	}

	/** Calls the listeners; false when none is registered for this kind. */
	private boolean fire() {
		if (kind == Kind.CONTACT_INVITED || kind == Kind.CONTACT_AGREED || kind == Kind.CONTACT_DELETED) {
			EMContactListener listener = EMContactManager.getInstance().getContactListener();
			if (listener == null)
				return false;
			if (kind == Kind.CONTACT_INVITED)
				listener.onContactInvited(args[0], args[1]);
			else if (kind == Kind.CONTACT_AGREED)
				listener.onContactAgreed(args[0]);
			else
				listener.onContactDeleted(Collections.singletonList(args[0]));
			return true;
		}
		List<EMGroupChangeListener> listeners = EMGroupManager.getInstance().getGroupChangeListeners();
		if (listeners.isEmpty())
			return false;
		for (EMGroupChangeListener listener : listeners) {
			if (kind == Kind.INVITATION_RECEIVED)
				listener.onInvitationReceived(args[0], args[1], args[2], args[3]);
			else if (kind == Kind.USER_REMOVED)
				listener.onUserRemoved(args[0], args[1]);
			else if (kind == Kind.GROUP_DESTROY)
				listener.onGroupDestroy(args[0], args[1]);
			else
				listener.onApplicationAccept(args[0], args[1], args[2]);
		}
		return true;
	}
}
