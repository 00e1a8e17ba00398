// Stand-in for the chat SDK (com.easemob): its bundled smack; a presence packet; c() returns its type.
package org.jivesoftware.smack.packet;

public class Presence extends g {
	public enum Type {
		available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error
	}

	private final Type type;

	public Presence(Type type) {
		this.type = type;
	}

	public Type c() {
		return type;
	}
}
