// Stand-in for the chat SDK (com.easemob): login and conversations done locally, JVM-wide in memory.
// Accounts are registered by the logins (see login); each user has his own conversations; a sent
// message is stored with the sender and an unread RECEIVE copy is delivered to the receiver (every member,
// for a group), firing EventNewMessage when the receiver is the current user, or EventOfflineMessage at
// his next login. Holds no anonymous class: EMChatManager$3 is a file of the app.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	/** Error codes the app checks on a failed message. */
	static final int ERROR_NOT_IN_GROUP = -2000;
	static final int ERROR_NOT_LOGGED_IN = -1001;
	static final int ERROR_BLOCKED = 210;
	static final int ERROR_INVALID_USER_OR_PASSWORD = -1005;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, String> nicks = new HashMap<String, String>();
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	// ---- session

	/**
	 * Logs the user in. The app's server registers the chat accounts and hands out their passwords
	 * (login.do's "easemob"); this stand-in keeps no account list of that server, so it takes any
	 * non-empty password.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(ERROR_INVALID_USER_OR_PASSWORD, "user name or password is empty");
			return;
		}
		List<EMMessage> waiting;
		synchronized (this) {
			currentUser = username;
			waiting = offline.remove(username);
		}
		// The listeners and the callback run on the calling thread before login returns. The chat
		// SDK logs in on its own thread and calls back from there.
		for (EMConnectionListener listener : connectionListeners)
			listener.onConnected();
		callback.onSuccess();
		if (waiting != null)
			fire(EMNotifierEvent.Event.EventOfflineMessage, waiting);
		EMNotice.flush();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null)
			callback.onSuccess();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public boolean isConnected() {
		// True whenever someone is logged in. The chat SDK reports whether its server connection
		// is actually up.
		return currentUser != null;
	}

	String requireUser() throws EaseMobException {
		String user = currentUser;
		if (user == null)
			throw new EaseMobException("not logged in");
		return user;
	}

	public boolean updateCurrentUserNick(String nick) {
		String user = currentUser;
		if (user == null)
			return false;
		synchronized (this) {
			nicks.put(user, nick);
		}
		return true;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener))
			connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void registerEventListener(EMEventListener listener) {
		if (!eventListeners.contains(listener))
			eventListeners.add(listener);
	}

	private void fire(EMNotifierEvent.Event event, Object data) {
		EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
		for (EMEventListener listener : eventListeners)
			listener.onEvent(notifierEvent);
	}

	/** There is no voice/video call in this stand-in, so there is never a call to end. */
	public void endCall() {
	}

	// ---- contacts

	/** The current user accepts the invitation: both become contacts and the inviter hears it. */
	public void acceptInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().accept(requireUser(), username);
	}

	/** The current user refuses username's invitation, which is dropped. */
	public void refuseInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().refuse(requireUser(), username);
	}

	// ---- conversations

	private synchronized Hashtable<String, EMConversation> conversationsOf(String user) {
		Hashtable<String, EMConversation> table = conversations.get(user);
		if (table == null)
			conversations.put(user, table = new Hashtable<String, EMConversation>());
		return table;
	}

	private synchronized EMConversation conversationOf(String user, String id, EMConversationType type) {
		Hashtable<String, EMConversation> table = conversationsOf(user);
		EMConversation conversation = table.get(id);
		if (conversation == null)
			table.put(id, conversation = new EMConversation(id, type));
		return conversation;
	}

	/** Nothing to read from disk: the conversations live in memory for the whole JVM. */
	public void loadAllConversations() {
	}

	/** The current user's conversations by contact name or group id (empty when nobody is logged in). */
	public Hashtable<String, EMConversation> getAllConversations() {
		String user = currentUser;
		return user == null ? new Hashtable<String, EMConversation>() : conversationsOf(user);
	}

	/** The conversation with a contact, or with a group when the id names one. */
	public EMConversation getConversation(String username) {
		return getConversationByType(username,
				EMGroupManager.getInstance().getGroup(username) != null ? EMConversationType.GroupChat
						: EMConversationType.Chat);
	}

	public EMConversation getConversationByType(String username, EMConversationType type) {
		String user = currentUser;
		if (user == null)
			return new EMConversation(username, type);
		return conversationOf(user, username, type);
	}

	public EMGroup getGroup(String groupId) {
		return EMGroupManager.getInstance().getGroup(groupId);
	}

	public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		String user = currentUser;
		if (user == null)
			return false;
		EMConversation removed = conversationsOf(user).remove(username);
		if (removed != null && deleteMessages)
			removed.clear();
		return removed != null;
	}

	public boolean clearConversation(String username) {
		String user = currentUser;
		EMConversation conversation = user == null ? null : conversationsOf(user).get(username);
		if (conversation == null)
			return false;
		conversation.clear();
		return true;
	}

	/** Unread messages over all of the current user's conversations. */
	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values())
			count += conversation.getUnreadMsgCount();
		return count;
	}

	// ---- messages

	/**
	 * Sends the message: stores it in the sender's conversation, marks it SUCCESS and delivers a RECEIVE
	 * copy to the receiver, or to every other member that has not blocked a group's messages. A CMD
	 * message is only marked sent: no conversation keeps it and nobody here listens for commands.
	 */
	public void sendMessage(EMMessage message) throws EaseMobException {
		String me = currentUser;
		if (me == null) {
			message.failed(ERROR_NOT_LOGGED_IN);
			throw new EaseMobException("not logged in");
		}
		message.setFrom(me);
		String to = message.getTo();
		List<String> receivers = new ArrayList<String>();
		EMConversationType type;
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			type = EMConversationType.Chat;
			if (EMContactManager.getInstance().isBlocked(to, me)) {
				message.failed(ERROR_BLOCKED);
				throw new EaseMobException(to + " has blocked " + me);
			}
			receivers.add(to);
		} else {
			type = EMConversationType.GroupChat;
			EMGroup group = EMGroupManager.getInstance().getGroup(to);
			if (group == null || !group.hasMember(me)) {
				message.failed(ERROR_NOT_IN_GROUP);
				throw new EaseMobException(me + " is not in group " + to);
			}
			for (String member : group.getMembers())
				if (!member.equals(me) && !group.blockedBy.contains(member))
					receivers.add(member);
		}
		message.sent(System.currentTimeMillis());
		if (message.getType() == EMMessage.Type.CMD)
			return;
		conversationOf(me, to, type).addMessage(message);
		for (String receiver : receivers) {
			EMMessage copy = message.receivedCopy();
			conversationOf(receiver, type == EMConversationType.Chat ? me : to, type).addMessage(copy);
			if (receiver.equals(currentUser)) {
				// The event fires on the sender's thread, inside sendMessage. The chat SDK
				// delivers new messages from its own receiving thread.
				fire(EMNotifierEvent.Event.EventNewMessage, copy);
				continue;
			}
			synchronized (this) {
				List<EMMessage> list = offline.get(receiver);
				if (list == null)
					offline.put(receiver, list = new ArrayList<EMMessage>());
				list.add(copy);
			}
		}
	}

	/** Whether the message asks not to be notified (attribute em_ignore_notification). */
	public boolean isSlientMessage(EMMessage message) {
		return message.isSilent();
	}

	/** The attachment is already on this device (no upload happened), so the message is complete. */
	public void asyncFetchMessage(EMMessage message) {
		if (message.getBody() instanceof FileMessageBody) {
			message.progress = 100;
			message.status = EMMessage.Status.SUCCESS;
		}
	}

	/** The current user has read the message from username: it stops being unread, and both copies are acked. */
	public void ackMessageRead(String username, String msgId) throws EaseMobException {
		String me = requireUser();
		EMConversation mine = conversationsOf(me).get(username);
		EMMessage message = mine == null ? null : mine.getMessage(msgId);
		if (message == null)
			return;
		message.unread = false;
		message.isAcked = true;
		EMConversation theirs = conversationsOf(username).get(me);
		EMMessage original = theirs == null ? null : theirs.getMessage(msgId);
		if (original != null)
			original.isAcked = true;
	}

	/** A voice message has been played: it is listened to and no longer unread. */
	public void setMessageListened(EMMessage message) {
		message.setListened(true);
		message.unread = false;
	}
}
