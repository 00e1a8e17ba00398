package com.sybetor.welink.chat.data;

import java.io.Serializable;

/**
 * A conversation pinned to the top of the conversation list (saved by EmListStorage).
 */
public class TopEmList implements Serializable {
	/**
	 * Fixed at 1 so instances saved earlier still read back after field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** The user or group id of the pinned conversation. */
	public String toChatUsername;
	/** Its position in the list when it was pinned. */
	public int oldPosition;
}
