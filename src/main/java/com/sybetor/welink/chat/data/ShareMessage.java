package com.sybetor.welink.chat.data;

import java.io.Serializable;

/**
 * A share card sent into a chat (MessageSender.sendShareMessage): title, text, thumbnail, and what
 * it opens: type "1" a share post, "2" a release, with its id and owner uid.
 */
public class ShareMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String content;
	public String img;
	/**
	 * Holds the text "1" or "2", not a number.
	 */
	public String type;
	public String id;
	public String uid;
}
