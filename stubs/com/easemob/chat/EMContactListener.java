// Stand-in for the chat SDK (com.easemob): listener set with EMContactManager.setContactListener; it hears
// the contact changes other users make towards the current user.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);

	void onContactDeleted(List<String> usernames);
}
