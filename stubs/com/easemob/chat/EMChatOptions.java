// Stand-in for the chat SDK (com.easemob): the chat options object EMChatManager hands out; the app only
// fetches it, so no option is held here.
package com.easemob.chat;

public class EMChatOptions {
}
