// Stand-in for the chat SDK (com.easemob): its bundled smack, obfuscated names; g is the base packet.
package org.jivesoftware.smack.packet;

public abstract class g {
}
