// Stand-in for the chat SDK (com.easemob): body of a command (pass-through) message, holding its action.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public final String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
