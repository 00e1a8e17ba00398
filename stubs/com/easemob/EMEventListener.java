// Stand-in for the chat SDK (com.easemob): listener registered with EMChatManager.registerEventListener.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
