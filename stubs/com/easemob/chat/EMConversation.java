// Stand-in for the chat SDK (com.easemob): a conversation of one user with a contact (Chat) or a group
// (GroupChat), holding its messages in memory in arrival order.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat
	}

	private final String userName;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName, EMConversationType type) {
		this.userName = userName;
		this.type = type;
	}

	/** The contact's user name, or the group id. */
	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public boolean isGroup() {
		return type == EMConversationType.GroupChat;
	}

	/** Adds the message unless one with the same id is already here. */
	public synchronized void addMessage(EMMessage message) {
		if (getMessage(message.getMsgId()) == null)
			messages.add(message);
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage message = getMessage(msgId);
		if (message != null)
			messages.remove(message);
	}

	synchronized EMMessage getMessage(String msgId) {
		for (EMMessage message : messages)
			if (message.getMsgId().equals(msgId))
				return message;
		return null;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages)
			if (message.unread)
				count++;
		return count;
	}

	/** Marks every message here as read. */
	public synchronized void resetUnreadMsgCount() {
		for (EMMessage message : messages)
			message.unread = false;
	}

	synchronized void clear() {
		messages.clear();
	}
}
