// Stand-in for the chat SDK (com.easemob): body of a video message, the file kept by FileMessageBody.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	public VideoMessageBody(File file) {
		super(file);
	}
}
