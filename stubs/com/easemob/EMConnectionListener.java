// Stand-in for the chat SDK (com.easemob): connection listener; onConnected fires at login, onDisconnected
// with the SDK error code (-1023 account removed, -1014 logged in elsewhere).
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
