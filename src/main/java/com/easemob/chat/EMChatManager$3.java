/*
 * Filters packets so that only presence packets whose type is subscribe, subscribed, unsubscribe
 * or unsubscribed pass, rejecting everything else.
 */
package com.easemob.chat;

import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.g;

class EMChatManager$3 extends k
{
	EMChatManager$3(EMChatManager manager, Class packetClass)
	{
		super(packetClass);
	}

	// Accepts only presence packets that concern subscriptions
	public boolean accept(g packet)
	{
		if ((packet instanceof Presence))
		{
			Presence presence = (Presence)packet;
			// The type from c() is compared against each of the four subscription types in turn.
			if ((presence.c().equals(Presence.Type.subscribed)) || (presence.c().equals(Presence.Type.subscribe)) || (presence.c().equals(Presence.Type.unsubscribed)) || (presence.c().equals(Presence.Type.unsubscribe)))
				return true;
		}
		// Non-presence packets and other presence types, such as available, end here.
		return false;
	}
}
