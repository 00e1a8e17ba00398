// Stand-in for the chat SDK (com.easemob): its bundled smack, obfuscated names; k is the packet type
// filter, letting through the packets that are instances of the given class.
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.packet.g;

public class k {
	private final Class packetType;

	public k(Class packetType) {
		this.packetType = packetType;
	}

	public boolean accept(g packet) {
		return packetType.isInstance(packet);
	}
}
