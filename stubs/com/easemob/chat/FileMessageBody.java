// Stand-in for the chat SDK (com.easemob): body with an attached file. Locally the file is not
// uploaded, so the remote url is the local file's uri and there is no access secret.
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
	private final String localUrl;

	FileMessageBody(File file) {
		this.localUrl = file.getAbsolutePath();
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return new File(localUrl).toURI().toString();
	}

	public String getSecret() {
		return "";
	}
}
