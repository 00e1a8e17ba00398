/*
 * Gives lazy single-instance access to the chat SDK's last message per conversation, along with
 * one stored text value that has a fixed fallback.
 */
package com.sybetor.welink.chat.conversation;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

public class ConversationManager {
	private static ConversationManager instance;
	private String message;
	private ConversationManager() {
		
	}
	public static ConversationManager getInstance(){
		if(instance == null){
			instance = new ConversationManager();
		}
		return instance;
	}
	
	public EMMessage getLastMessage(String id){
		EMMessage lastMessage = null;
		// Returns null both when there is no conversation for `id` and when it has no messages.
		EMConversation conversation = EMChatManager.getInstance().getConversation(id);
		if (conversation != null) {
			EMMessage conversationlastMessage = conversation.getLastMessage();
			if(conversationlastMessage != null){
				lastMessage = conversationlastMessage;
			}
		}
		return lastMessage;
	}

	public String getMessage() {
		// Null stored text is reported as a fixed placeholder string, so callers never receive
		// null.
		return message == null ? "消息是空的" : message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
