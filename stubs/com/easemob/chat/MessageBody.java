// Stand-in for the chat SDK (com.easemob): base of the message bodies an EMMessage carries.
package com.easemob.chat;

public abstract class MessageBody {
}
