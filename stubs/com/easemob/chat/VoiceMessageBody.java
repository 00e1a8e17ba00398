// Stand-in for the chat SDK (com.easemob): body of a voice message, the file kept by FileMessageBody.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
	public VoiceMessageBody(File file) {
		super(file);
	}
}
