// Stand-in for the chat SDK (com.easemob): body of an image message, the file kept by FileMessageBody.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	public ImageMessageBody(File file) {
		super(file);
	}
}
