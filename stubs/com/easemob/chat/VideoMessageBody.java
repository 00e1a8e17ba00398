// Stand-in for the chat SDK (com.easemob): body of a video message: the file, its thumbnail, length in
// seconds and size in bytes. Nothing is uploaded, so the thumbnail's url is its local file's uri.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	private final String localThumb;
	private final int length;
	private final long fileLength;

	public VideoMessageBody(File videoFile, String localThumb, int length, long fileLength) {
		super(videoFile);
		this.localThumb = localThumb;
		this.length = length;
		this.fileLength = fileLength;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public String getThumbnailUrl() {
		return localThumb == null ? null : new File(localThumb).toURI().toString();
	}

	public int getLength() {
		return length;
	}

	public long getVideoFileLength() {
		return fileLength;
	}
}
